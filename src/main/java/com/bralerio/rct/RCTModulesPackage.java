/*
 * Lists the library's native modules and its one view manager for React Native's package loader.
 * It declares no JavaScript modules.
 */
package com.bralerio.rct;

import com.bralerio.rct.amap.RCTAMapLocationModule;
import com.bralerio.rct.amap.RCTAMapViewForMarksManager;
import com.bralerio.rct.audio.RCTAudioModule;
import com.bralerio.rct.camera.RCTCameraModule;
import com.bralerio.sdk.SdkManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The start: a React Native app adds this package to load the library's modules and view manager.
 */
public class RCTModulesPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call builds new module instances bound to the given context. The tests key them by
        // getName, so two modules with the same JS name would hide one another.
        return Arrays.<NativeModule>asList(
                new RCTAMapLocationModule(reactContext),
                new RCTAudioModule(reactContext),
                new RCTCameraModule(reactContext),
                new SdkManager(reactContext));
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The test reads this manager at index 0, so its position in the list matters to any
        // caller that indexes it.
        return Arrays.<ViewManager>asList(new RCTAMapViewForMarksManager());
    }
}
