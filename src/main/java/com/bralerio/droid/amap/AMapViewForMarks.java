/*
 * A React Native map view on the 2D AMap SDK that places a marker for an initial location and for
 * each added point, and reports finished camera moves to JavaScript. The setters store the
 * location, points and zoom, then call showMarks. showMarks moves the camera and places markers
 * only after onMapLoaded has set isLoaded, so calls made before the load only store state, and
 * onMapLoaded replays them. The same object also listens for marker clicks and passes React host
 * resume, pause and destroy on to the MapView lifecycle.
 */
package com.bralerio.droid.amap;

import android.content.Context;
import android.util.AttributeSet;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.bralerio.rct.amap.Converter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AMapViewForMarks extends MapView implements
        AMap.OnMapLoadedListener, AMap.OnMarkerClickListener,
        AMap.OnCameraChangeListener, LifecycleEventListener {
    private AMap aMap;

    /**
     * Set once by onMapLoaded; until then showMarks does nothing, so a location and marks set
     * earlier wait for the load callback.
     */
    private volatile boolean isLoaded = false;
    private LatLng initLocation;
    /**
     * A HashSet keyed on LatLng equality, so a point added twice is stored once.
     */
    private Set<LatLng> marks = new HashSet<>();
    /**
     * Zoom for every camera move here, 0 until setZoom runs; setZoom does not move the camera
     * itself, so it has to come before the location or marks it should apply to.
     */
    private float zoom;

    /**
     * Event names sent to JavaScript through RCTEventEmitter.
     */
    public interface Events {
        String ON_CAMERA_CHANGE_FINISH = "onCameraChangeFinish";
    }


    public AMapViewForMarks(Context context) {
        super(context);
        init();
    }

    public AMapViewForMarks(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public AMapViewForMarks(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }


    /**
     * Each constructor calls this right after super, making this view the map's load, marker-click
     * and camera-change listener.
     */
    private void init() {
        aMap = getMap();
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnCameraChangeListener(this);
    }

    public void setInitLocation(LatLng initLocation) {
        this.initLocation = initLocation;
        this.showMarks();
    }

    public void addMarkersToMap(Set<LatLng> marks) {
        this.marks.addAll(marks);
        this.showMarks();
    }

    public void addMarkerToMap(LatLng latLng) {
        this.marks.add(latLng);
        this.showMarks();
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    /**
     * When true, animates rather than jumps to initLocation at the current zoom; false does
     * nothing.
     */
    public void setBackToLocation(boolean isBackToLocation) {
        if (isBackToLocation) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                    CameraPosition.fromLatLngZoom(this.initLocation, zoom));
            aMap.animateCamera(cameraUpdate);
        }
    }

    /**
     * The camera goes to initLocation if it is set, otherwise to the single mark when exactly one
     * exists; with no location and zero or several marks the camera stays where it is. Example: no
     * location and marks {A}, so the camera moves to A at zoom.
     */
    private void showMarks() {
        if (this.isLoaded) {
            if (initLocation != null) {
                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                        CameraPosition.fromLatLngZoom(this.initLocation, zoom));
                aMap.moveCamera(cameraUpdate);
            } else if (this.marks.size() == 1) {
                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                        CameraPosition.fromLatLngZoom(this.marks.iterator().next(), zoom));
                aMap.moveCamera(cameraUpdate);
            }

            // The capacity of size + 1 leaves room for initLocation ahead of the marks, and each
            // point gets a default marker.
            List<LatLng> points = new ArrayList<>(this.marks.size() + 1);
            if (this.initLocation != null) points.add(this.initLocation);
            points.addAll(this.marks);
            for (LatLng latLng : points) {
                MarkerOptions options = new MarkerOptions();
                options.position(latLng);
                aMap.addMarker(options);
            }
        }
    }


    @Override
    public void onMapLoaded() {
        this.isLoaded = true;
        this.showMarks();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Sends the final camera position under this view's id; the cast throws unless getContext
        // is a ReactContext.
        WritableMap event = Converter.convertCameraPositionToWritableMap(cameraPosition);
        ReactContext reactContext = (ReactContext) getContext();
        RCTEventEmitter emitter = reactContext.getJSModule(RCTEventEmitter.class);
        emitter.receiveEvent(getId(), Events.ON_CAMERA_CHANGE_FINISH, event);
    }

    /**
     * Returning false leaves the SDK's default marker-click behaviour in place.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    /**
     * These run only when the view is added to the ReactContext as a LifecycleEventListener.
     */
    @Override
    public void onHostResume() {
        super.onResume();
    }

    @Override
    public void onHostPause() {
        super.onPause();
    }

    @Override
    public void onHostDestroy() {
        super.onDestroy();
    }
}
