/*
 * Converts between AMap SDK values and React Native bridge maps. A location fix and a camera
 * position are flattened into WritableMaps keyed by field name for JavaScript, and a JavaScript
 * map holding latitude and longitude becomes a LatLng. Each method returns null when its input is
 * null, so callers must handle a null result. The class has only static methods and keeps no
 * state.
 */
package com.bralerio.rct.amap;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

/**
 * 转换器
 */

public abstract class Converter {

    /**
     * Copies the fix type, coordinates, accuracy and address parts under fixed keys that
     * JavaScript reads. A null location gives null, and RCTAMapLocationModule resolves that null
     * as it is.
     */
    public static WritableMap convertAMapLocationToWritableMap(AMapLocation location) {
        WritableMap writableMap = null;
        if (location != null) {
            writableMap = Arguments.createMap();
            writableMap.putInt("locationType", location.getLocationType());
            writableMap.putDouble("latitude", location.getLatitude());
            writableMap.putDouble("longitude", location.getLongitude());
            writableMap.putDouble("accuracy", location.getAccuracy());
            writableMap.putString("address", location.getAddress());
            writableMap.putString("country", location.getCountry());
            writableMap.putString("province", location.getProvince());
            writableMap.putString("city", location.getCity());
            writableMap.putString("district", location.getDistrict());
            writableMap.putString("street", location.getStreet());
            writableMap.putString("streetNum", location.getStreetNum());
            writableMap.putString("cityCode", location.getCityCode());
            writableMap.putString("adCode", location.getAdCode());
            writableMap.putString("aoiName", location.getAoiName());
            writableMap.putString("poiName", location.getPoiName());
        }
        return writableMap;
    }

    public static WritableMap convertCameraPositionToWritableMap(CameraPosition cameraPosition) {
        WritableMap writableMap = null;
        if (cameraPosition != null) {
            writableMap = Arguments.createMap();
            LatLng target = cameraPosition.target;
            // When target is null the "target" key is left out entirely, so JavaScript sees no key
            // rather than a map with empty coordinates; zoom, tilt, bearing and isAbroad are still
            // written.
            if (target != null) {
                WritableMap mTarget = Arguments.createMap();
                mTarget.putDouble("latitude", target.latitude);
                mTarget.putDouble("longitude", target.longitude);
                writableMap.putMap("target", mTarget);
            }
            writableMap.putDouble("zoom", cameraPosition.zoom);
            writableMap.putDouble("tilt", cameraPosition.tilt);
            writableMap.putDouble("bearing", cameraPosition.bearing);
            writableMap.putBoolean("isAbroad", cameraPosition.isAbroad);
        }
        return writableMap;
    }

    public static LatLng convertReadableMapToLatLng(ReadableMap readableMap) {
        LatLng latLng = null;
        // Both keys are required, so a map with only latitude gives null, the same result as a
        // null map.
        if (readableMap != null && readableMap.hasKey("latitude") && readableMap.hasKey("longitude")) {
            double latitude = readableMap.getDouble("latitude");
            double longitude = readableMap.getDouble("longitude");
            latLng = new LatLng(latitude, longitude);
        }
        return latLng;
    }
}
