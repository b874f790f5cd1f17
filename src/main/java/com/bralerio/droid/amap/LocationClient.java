/*
 * Gets one high-accuracy location fix from the AMap location client and passes the result to
 * queued callbacks. locationOnce queues a callback, sets a one-shot option set and starts the
 * client. onLocationChanged then calls success or error on every queued callback and drops those
 * whose isShootOnce is true, so the others stay for later results. calculateLineDistance wraps
 * AMapUtils and accepts null ends.
 */
package com.bralerio.droid.amap;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.bralerio.droid.base.ICallback;

import java.util.ArrayList;

public class LocationClient implements AMapLocationListener {
    private static final String LOG_TAG = "LocationClient";

    /**
     * Shared by locationOnce and onLocationChanged; a callback that is not shoot-once stays here
     * and gets every later result too.
     */
    private ArrayList<ICallback> callbacks = new ArrayList<>();
    private AMapLocationClient mLocationClient;


    public LocationClient(Context context) {
        mLocationClient = new AMapLocationClient(context);
        mLocationClient.setLocationListener(this);
    }


    /**
     * Each call replaces the client's option and starts it again, and every callback in the queue,
     * including ones from earlier calls, gets the next result.
     */
    public void locationOnce(double accuracy, ICallback callback) {
        callbacks.add(callback);

        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(true);
        mLocationOption.setWifiActiveScan(true);
        // Mock locations are refused.
        mLocationOption.setMockEnable(false);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    public float calculateLineDistance(LatLng start, LatLng end) {
        // Returns 0 when either end is null instead of calling AMapUtils.
        if (start == null || end == null) {
            return 0.0f;
        }
        return AMapUtils.calculateLineDistance(start, end);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        Log.d(LOG_TAG, "onLocationChanged");
        // A null location or an empty queue is ignored after the debug log.
        if (aMapLocation == null || callbacks.size() == 0) {
            return;
        }

        // Shoot-once callbacks are collected here and removed after the loop, because removing
        // them inside the for-each would throw ConcurrentModificationException.
        ArrayList<ICallback> oneCallbacks = new ArrayList<ICallback>();

        if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            for (ICallback callback : callbacks) {
                // On this branch the code passed is always LOCATION_SUCCESS.
                callback.success(aMapLocation.getErrorCode(), aMapLocation);
                if (callback.isShootOnce()) {
                    oneCallbacks.add(callback);
                }
            }
        } else {
            Log.e("AmapError", "location Error, ErrCode:"
                    + aMapLocation.getErrorCode() + ", errInfo:"
                    + aMapLocation.getErrorInfo());

            for (ICallback callback : callbacks) {
                callback.error(aMapLocation.getErrorCode(), aMapLocation.getErrorInfo());
                if (callback.isShootOnce()) {
                    oneCallbacks.add(callback);
                }
            }
        }

        callbacks.removeAll(oneCallbacks);
    }
}
