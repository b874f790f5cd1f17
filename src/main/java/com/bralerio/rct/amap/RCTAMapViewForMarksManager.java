/*
 * Registers the RCTAMapViewForMarks native view with React, creates AMapViewForMarks instances and
 * forwards JavaScript props for initial location, zoom, back-to-location and marks to them. Each
 * new view is added as a lifecycle listener of its context and has onCreate called once before it
 * is returned. The manager declares one direct event, onCameraChangeFinish, which JavaScript
 * receives under the same prop name.
 */
package com.bralerio.rct.amap;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.LatLng;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.bralerio.droid.amap.AMapViewForMarks;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * Marks地图展现
 */

public class RCTAMapViewForMarksManager extends SimpleViewManager<AMapViewForMarks> {

    @Override
    public String getName() {
        return "RCTAMapViewForMarks";
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        // Maps the native event name to its JavaScript handler name; the view must dispatch events
        // under exactly this name.
        builder.put("onCameraChangeFinish", MapBuilder.of("registrationName", "onCameraChangeFinish"));
        return builder.build();
    }

    @Override
    protected AMapViewForMarks createViewInstance(ThemedReactContext reactContext) {
        AMapViewForMarks aMapViewForMarks = new AMapViewForMarks(reactContext);
        reactContext.addLifecycleEventListener(aMapViewForMarks);
        // Null is passed because no saved instance state exists for a view created from
        // JavaScript.
        aMapViewForMarks.onCreate(null);
        AMap aMap = aMapViewForMarks.getMap();
        UiSettings uiSettings = aMap.getUiSettings();
        // Hides the built-in zoom buttons.
        uiSettings.setZoomControlsEnabled(false);
        return aMapViewForMarks;
    }

    @ReactProp(name = "initLocation")
    public void setInitLocation(AMapViewForMarks aMapViewForMarks, @Nullable ReadableMap initLocation) {
        LatLng latLng = Converter.convertReadableMapToLatLng(initLocation);
        // A null or incomplete map leaves the view's location unchanged instead of clearing it.
        if (latLng != null) aMapViewForMarks.setInitLocation(latLng);
    }

    @ReactProp(name = "zoom")
    public void setZoom(AMapViewForMarks aMapViewForMarks, float zoom) {
        // React passes 0 for a float prop that is unset or removed, so zero is ignored and the
        // view keeps its current zoom.
        if (zoom != 0) aMapViewForMarks.setZoom(zoom);
    }

    @ReactProp(name = "isBackToLocation")
    public void setBackToLocation(AMapViewForMarks aMapViewForMarks, boolean isBackToLocation) {
        aMapViewForMarks.setBackToLocation(isBackToLocation);
    }

    @ReactProp(name = "marks")
    public void setMarks(AMapViewForMarks aMapViewForMarks, @Nullable ReadableArray marks) {
        // Each {latitude, longitude} becomes a mark; an entry missing either is skipped.
        Set<LatLng> latLngs = new HashSet<>();
        // A null array skips the loop and passes an empty set. The HashSet keeps no order, so
        // marks reach the view in no particular sequence.
        for (int i = 0; marks != null && i < marks.size(); i++) {
            LatLng latLng = Converter.convertReadableMapToLatLng(marks.getMap(i));
            if (latLng != null) latLngs.add(latLng);
        }
        aMapViewForMarks.addMarkersToMap(latLngs);
    }
}
