/*
 * Exercises the map view manager the way React Native would. It creates a view, applies props
 * through updateProperties, lays the view out and draws it at 400 by 400, then runs pending
 * main-looper work. Camera moves are checked through the onCameraChangeFinish events the stub
 * catalyst instance recorded for the view's id. Marks are checked through the map's screen
 * markers.
 */
package com.bralerio.rct.amap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.bralerio.HostTestCase;
import com.bralerio.droid.amap.AMapViewForMarks;
import com.bralerio.rct.RCTModulesPackage;
import com.bralerio.stubs.HostArray;
import com.bralerio.stubs.HostMap;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RCTAMapViewForMarksManagerTest extends HostTestCase {
    private RCTAMapViewForMarksManager manager;

    @Before
    public void setUp() {
        manager = (RCTAMapViewForMarksManager) new RCTModulesPackage().createViewManagers(context).get(0);
    }

    /** The host's part: creates the view with its props, then lays it out and draws it. */
    private AMapViewForMarks show(int id, HostMap props) {
        // The view is created with a ThemedReactContext around the host context and the current
        // activity; null is passed as the JS responder handler.
        AMapViewForMarks view = manager.createView(new ThemedReactContext(context, activity), null);
        // lastCameraTarget matches events by this id, so each test uses its own id.
        view.setId(id);
        manager.updateProperties(view, new ReactStylesDiffMap(props));
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        view.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        // Runs the work posted to the main looper during props, layout and drawing before the test
        // reads any events.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /** The target of the last onCameraChangeFinish that JS received for the view. */
    private ReadableMap lastCameraTarget(int id) {
        ReadableMap target = null;
        // Scans every recorded event, so a later match replaces an earlier one; the result is null
        // when none matches.
        for (Object[] event : catalystInstance.events) {
            if (event[0].equals(id) && event[1].equals("onCameraChangeFinish")) {
                target = ((ReadableMap) event[2]).getMap("target");
            }
        }
        return target;
    }

    @Test
    public void propsMoveTheCameraDrawMarksAndReportCameraChanges() {
        AMapViewForMarks view = show(7, HostMap.of(
                "zoom", 12.0,
                "initLocation", HostMap.of("latitude", 39.9087, "longitude", 116.3975),
                "marks", new HostArray(HostMap.of("latitude", 39.91, "longitude", 116.40),
                        HostMap.of("latitude", 39.92, "longitude", 116.41), HostMap.of("latitude", 1.0))));
        // A zoom of 12 reaches the camera as given.
        assertEquals(12.0, view.getMap().getCameraPosition().zoom, 0);
        assertEquals(39.9087, lastCameraTarget(7).getDouble("latitude"), 1e-4);
        // All three marks become markers, including the one that has no longitude.
        assertEquals(3, view.getMap().getMapScreenMarkers().size());

        // A camera move made outside the props also sends onCameraChangeFinish, carrying the new
        // target.
        view.getMap().moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.0, 120.0)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30.0, lastCameraTarget(7).getDouble("latitude"), 1e-4);
        // isBackToLocation set to true moves the camera back to the initLocation latitude 39.9087.
        manager.updateProperties(view, new ReactStylesDiffMap(HostMap.of("isBackToLocation", true)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(39.9087, lastCameraTarget(7).getDouble("latitude"), 1e-4);
    }

    @Test
    public void marksAloneCentreOnTheOnlyMark() {
        AMapViewForMarks view = show(8, HostMap.of("zoom", 10.0,
                "marks", new HostArray(HostMap.of("latitude", 31.2397, "longitude", 121.4998))));
        // Without initLocation, the camera centres on the single mark.
        assertEquals(31.2397, lastCameraTarget(8).getDouble("latitude"), 1e-4);
        assertEquals(1, view.getMap().getMapScreenMarkers().size());
    }
}
