/*
 * Runs as one Robolectric test so the library can be driven without a React Native app. It builds
 * a set-up activity, wraps its application in a ReactApplicationContext bound to the
 * HostCatalystInstance stub, and resumes it with that activity. RCTModulesPackage then creates the
 * modules and view managers from that context, and their names are printed. The location module
 * picked from that list gets two points read from system properties, and the settled HostPromise
 * is printed.
 */
package com.bralerio.example;

import android.app.Activity;

import com.bralerio.rct.RCTModulesPackage;
import com.bralerio.rct.amap.RCTAMapLocationModule;
import com.bralerio.stubs.HostCatalystInstance;
import com.bralerio.stubs.HostMap;
import com.bralerio.stubs.HostPromise;
import com.bralerio.stubs.ShadowArguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Plays the React Native host under Robolectric: loads RCTModulesPackage, lists its modules and
 * view manager, and asks RCTAMapLocation for the distance between two points, given as
 * -Dstart=lat,lng and -Dend=lat,lng.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
public class HostExample {

    /**
     * Splits the "lat,lng" property, or the fallback when it is unset, at the comma;
     * "39.9087,116.3975" gives latitude 39.9087 and longitude 116.3975, and a part that is not a
     * number throws NumberFormatException.
     */
    private static HostMap point(String property, String fallback) {
        String[] latLng = System.getProperty(property, fallback).split(",");
        return HostMap.of("latitude", Double.parseDouble(latLng[0]), "longitude", Double.parseDouble(latLng[1]));
    }

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(activity.getApplication());
        // The instance is attached and the activity resumed before any module is created, so each
        // module sees a context that already has a current activity.
        context.initializeWithInstance(new HostCatalystInstance());
        context.onResume(activity);

        RCTModulesPackage modulesPackage = new RCTModulesPackage();
        // If several modules of this type were listed, the last one would win; with none it stays
        // null.
        RCTAMapLocationModule location = null;
        for (NativeModule module : modulesPackage.createNativeModules(context)) {
            System.out.println("module " + module.getName());
            if (module instanceof RCTAMapLocationModule) {
                location = (RCTAMapLocationModule) module;
            }
        }
        for (ViewManager viewManager : modulesPackage.createViewManagers(context)) {
            System.out.println("view manager " + viewManager.getName());
        }

        HostMap start = point("start", "39.9087,116.3975");
        HostMap end = point("end", "31.2397,121.4998");
        HostPromise promise = new HostPromise();
        location.calculateLineDistance(start, end, promise);
        // Printed right after the call returns, so the line shows only what the module settled
        // before returning.
        System.out.println("RCTAMapLocation.calculateLineDistance(" + start + ", " + end + "): " + promise);
    }
}
