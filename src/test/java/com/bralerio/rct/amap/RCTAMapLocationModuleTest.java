/*
 * Drives RCTAMapLocation's four JS methods inside the Robolectric host. Location fixes are fed
 * straight to the module's LocationClient listener instead of coming from the device. Map launches
 * are read back as the intents the application started. Each call gets a new HostPromise, and its
 * value, code and message show how the module settled.
 */
package com.bralerio.rct.amap;

import android.content.Intent;
import android.net.Uri;

import com.amap.api.location.AMapLocation;
import com.bralerio.HostTestCase;
import com.bralerio.droid.amap.LocationClient;
import com.bralerio.stubs.HostMap;
import com.bralerio.stubs.HostPromise;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RCTAMapLocationModuleTest extends HostTestCase {
    /**
     * Has a name, which openThirdMap puts in the geo query; SHANGHAI has none, so openThirdMap
     * rejects it.
     */
    private static final HostMap BEIJING = HostMap.of("latitude", 39.9087, "longitude", 116.3975, "name", "Tiananmen");
    private static final HostMap SHANGHAI = HostMap.of("latitude", 31.2397, "longitude", 121.4998);

    private RCTAMapLocationModule location;

    @Before
    public void setUp() {
        location = (RCTAMapLocationModule) modules.get("RCTAMapLocation");
    }

    /** Delivers what the location SDK hands its listener. */
    private void deliver(AMapLocation aMapLocation) {
        // The client sits in a private field reached by reflection, so renaming locationClient
        // breaks this helper.
        LocationClient client = ReflectionHelpers.getField(location, "locationClient");
        client.onLocationChanged(aMapLocation);
    }

    @Test
    public void locationOnceResolvesTheFixOrRejectsWithTheSdkError() {
        HostPromise promise = new HostPromise();
        // The delivery below settles the promise while the call runs, so nothing has to run on the
        // looper before the result is read.
        location.locationOnce(10, promise);
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        fix.setCity("Beijing");
        deliver(fix);
        ReadableMap map = (ReadableMap) promise.value;
        assertEquals(39.9087, map.getDouble("latitude"), 0);
        assertEquals("Beijing", map.getString("city"));

        promise = new HostPromise();
        location.locationOnce(10, promise);
        AMapLocation error = new AMapLocation("");
        // A fix carrying error code 12 must reject with the code as the string "12" and a message
        // that starts with the SDK's error info; startsWith lets the module add more text after
        // it.
        error.setErrorCode(12);
        error.setErrorInfo("no location permission");
        deliver(error);
        assertEquals("12", promise.code);
        assertTrue(promise.message.startsWith("no location permission"));
    }

    @Test
    public void calculateLineDistanceGivesMetresOrZeroWithoutCoordinates() {
        HostPromise promise = new HostPromise();
        location.calculateLineDistance(BEIJING, SHANGHAI, promise);
        // The straight-line distance in metres comes back as a Float; the check allows 2000 m
        // either side of 1,068,000 m.
        assertEquals(1068000, (Float) promise.value, 2000);

        promise = new HostPromise();
        // A point with no longitude makes the module resolve 0 instead of rejecting.
        location.calculateLineDistance(BEIJING, HostMap.of("latitude", 31.2397), promise);
        assertEquals(0f, (Float) promise.value, 0);
    }

    @Test
    public void openThirdMapStartsAGeoViewOrRejects() {
        HostPromise promise = new HostPromise();
        location.openThirdMap(null, BEIJING, promise);
        assertNull(promise.value);
        // Resolved with no value: the promise is settled, has no code, and its value is null.
        assertTrue(promise.settled && promise.code == null);
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Both coordinates are written with six decimals, and the place name goes in q.
        assertEquals("geo:39.908700,116.397500?q=Tiananmen", intent.getDataString());
        // Under a German default locale the URI must stay the same, so the coordinates must not
        // take that locale's decimal comma.
        Locale.setDefault(Locale.GERMANY);
        location.openThirdMap(null, BEIJING, new HostPromise());
        assertEquals(intent.getDataString(), shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());

        promise = new HostPromise();
        location.openThirdMap(null, SHANGHAI, promise);
        // A point without a name rejects with EUNSPECIFIED.
        assertEquals("EUNSPECIFIED", promise.code);
    }

    @Test
    public void showDirectionsStartsARouteFromOriginOrFromTheUser() {
        HostPromise promise = new HostPromise();
        // Origin SHANGHAI and destination BEIJING give a route URI with slat 31.2397 and dlon
        // 116.3975, written as plain decimals.
        location.showDirections(SHANGHAI, BEIJING, promise);
        assertTrue(promise.settled && promise.code == null);
        Uri route = shadowOf(activity.getApplication()).getNextStartedActivity().getData();
        assertEquals("31.2397", route.getQueryParameter("slat"));
        assertEquals("116.3975", route.getQueryParameter("dlon"));

        promise = new HostPromise();
        location.showDirections(null, BEIJING, promise);
        // With a null origin no slat is sent, so the route's start is left to the map app.
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity().getData().getQueryParameter("slat"));

        promise = new HostPromise();
        location.showDirections(null, HostMap.of("name", "nowhere"), promise);
        // A destination with no coordinates rejects with EUNSPECIFIED.
        assertEquals("EUNSPECIFIED", promise.code);
    }
}
