/*
 * Exposes location and navigation to JavaScript as the RCTAMapLocation module, with every method
 * reporting through a Promise. One LocationClient, made in the constructor, serves the single-fix
 * request and the distance calculation. The two navigation methods turn JavaScript coordinate maps
 * into LatLng through Converter, build a URI and start whatever activity handles it from the
 * application context. Any exception thrown while doing so is caught and rejects the promise.
 */
package com.bralerio.rct.amap;

import android.content.Intent;
import android.net.Uri;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.model.LatLng;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.bralerio.droid.amap.LocationClient;
import com.bralerio.droid.base.ICallback;

import java.util.Locale;

import javax.annotation.Nullable;

/**
 * react定位与导航模块
 */

public class RCTAMapLocationModule extends ReactContextBaseJavaModule {

    /**
     * Created once per module instance and shared by locationOnce and calculateLineDistance.
     */
    private LocationClient locationClient;

    public RCTAMapLocationModule(ReactApplicationContext reactContext) {
        super(reactContext);
        locationClient = new LocationClient(reactContext);
    }

    @Override
    public String getName() {
        return "RCTAMapLocation";
    }

    @ReactMethod
    public void locationOnce(double accuracy, final Promise promise) {
        // Both success overloads resolve the same converted map. An error with a request code
        // rejects using that code as a string; an error without one wraps the message in a
        // RuntimeException.
        locationClient.locationOnce(accuracy, new ICallback() {
            @Override
            public <E> void success(int reqCode, E data) {
                // The cast assumes the client delivers an AMapLocation; any other type throws
                // ClassCastException here.
                AMapLocation aMapLocation = (AMapLocation) data;
                WritableMap writableMap = Converter.convertAMapLocationToWritableMap(aMapLocation);
                promise.resolve(writableMap);
            }

            @Override
            public <E> void success(E data) {
                AMapLocation aMapLocation = (AMapLocation) data;
                WritableMap writableMap = Converter.convertAMapLocationToWritableMap(aMapLocation);
                promise.resolve(writableMap);
            }

            @Override
            public <E> void error(int reqCode, E message) {
                // The message is cast to String, so a non-String message throws instead of
                // rejecting.
                promise.reject(String.valueOf(reqCode), (String) message);
            }

            @Override
            public <E> void error(E message) {
                RuntimeException e = new RuntimeException((String) message);
                promise.reject(e);
            }

            @Override
            public long getCallbackId() {
                return 0;
            }

            @Override
            public boolean isShootOnce() {
                return true;
            }
        });
    }

    /**
     * calculate two points distance
     *
     * @param start     point
     * @param end       point
     * @param promise   result
     */
    @ReactMethod
    public void calculateLineDistance(ReadableMap start, ReadableMap end, final Promise promise) {
        LatLng lStart = Converter.convertReadableMapToLatLng(start);
        LatLng lEnd = Converter.convertReadableMapToLatLng(end);
        // Either LatLng is null when its map lacks latitude or longitude, and it is passed to the
        // client as it is.
        float distance = locationClient.calculateLineDistance(lStart, lEnd);
        promise.resolve(distance);
    }

    /**
     * 调用第三方地图--路线规划: the AMap app's route from origin to target. Without origin
     * coordinates the route starts where the user is.
     */
    @ReactMethod
    public void showDirections(@Nullable ReadableMap origin, ReadableMap target, final Promise promise) {
        try {
            LatLng lOrigin = Converter.convertReadableMapToLatLng(origin);
            // A target without both coordinates leaves lTarget null; reading it below throws
            // NullPointerException, which the catch turns into a rejection.
            LatLng lTarget = Converter.convertReadableMapToLatLng(target);
            Uri.Builder builder = Uri.parse("amapuri://route/plan/").buildUpon();
            // A null origin, or one missing a coordinate, adds no slat/slon.
            if (lOrigin != null) {
                builder.appendQueryParameter("slat", String.valueOf(lOrigin.latitude))
                        .appendQueryParameter("slon", String.valueOf(lOrigin.longitude));
            }
            // dev=0: the coordinates are already AMap's own; t=0: driving.
            builder.appendQueryParameter("dlat", String.valueOf(lTarget.latitude))
                    .appendQueryParameter("dlon", String.valueOf(lTarget.longitude))
                    .appendQueryParameter("dev", "0")
                    .appendQueryParameter("t", "0");
            Intent mIntent = new Intent(Intent.ACTION_VIEW, builder.build());
            // Android requires this flag when an activity is started from a non-Activity context
            // such as the application context.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If no installed app handles the URI, ActivityNotFoundException is thrown and the
            // promise is rejected.
            getReactApplicationContext().startActivity(mIntent);
            // Resolves as soon as the launch is requested; nothing is reported back from the other
            // app.
            promise.resolve(null);
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    /**
     * 调用第三方地图--地图导航
     */
    @ReactMethod
    public void openThirdMap(@Nullable ReadableMap origin, ReadableMap target, final Promise promise) {
        try {
            LatLng lTarget = Converter.convertReadableMapToLatLng(target);
            // The place name is read from the same target map as the coordinates and is
            // URI-encoded into the q parameter.
            String name = target.getString("name");
            // Builds a geo URI. For example, latitude 39.9, longitude 116.4 and name "A" give
            // "geo:39.900000,116.400000?q=A" in every locale.
            Uri mUri = Uri.parse(String.format(Locale.US, "geo:%f,%f?q=%s", lTarget.latitude, lTarget.longitude, Uri.encode(name)));
            Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getReactApplicationContext().startActivity(mIntent);
            promise.resolve(null);
        } catch (Exception e) {
            promise.reject(e);
        }
    }
}
