/*
 * Base for Robolectric tests that need the React Native host. Before each test it builds a resumed
 * activity, a context bound to a new HostCatalystInstance, and one instance of each module from
 * RCTModulesPackage. Subclasses look modules up by JS name and read the instance's recorded
 * events.
 */
package com.bralerio;

import android.app.Activity;

import com.bralerio.rct.RCTModulesPackage;
import com.bralerio.stubs.HostCatalystInstance;
import com.bralerio.stubs.ShadowArguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * Does the host's part: a ReactApplicationContext with a current activity, and the modules that
 * RCTModulesPackage gives, by their JS names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
public abstract class HostTestCase {
    protected Activity activity;
    protected HostCatalystInstance catalystInstance;
    protected ReactApplicationContext context;
    /**
     * Keyed by getName; a later module with the same name would replace an earlier one.
     */
    protected Map<String, NativeModule> modules = new HashMap<>();

    @Before
    public void setUpHost() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        catalystInstance = new HostCatalystInstance();
        context = new ReactApplicationContext(activity.getApplication());
        // The instance is attached and onResume called before the modules are created below, so
        // every module is built from a context that has its current activity.
        context.initializeWithInstance(catalystInstance);
        context.onResume(activity);
        for (NativeModule module : new RCTModulesPackage().createNativeModules(context)) {
            modules.put(module.getName(), module);
        }
    }
}
