/*
 * Checks what the package shows to JS: the exported method names of each module, compared as sets
 * so their order does not matter, and the name of its only view manager.
 */
package com.bralerio;

import com.bralerio.rct.RCTModulesPackage;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class RCTModulesPackageTest extends HostTestCase {
    @Test
    public void givesEachModuleWithItsMethodsAndTheViewManagerByJsName() {
        // getMethods is keyed by JS method name, so adding or renaming an exported method means
        // updating the matching set here.
        assertEquals(new HashSet<>(Arrays.asList("locationOnce", "calculateLineDistance", "openThirdMap", "showDirections")),
                modules.get("RCTAMapLocation").getMethods().keySet());
        assertEquals(new HashSet<>(Arrays.asList("startRecord", "stopRecord", "startPlay", "stopPlay", "getDuration")),
                modules.get("RCTAudio").getMethods().keySet());
        assertEquals(new HashSet<>(Arrays.asList("openCameraView", "compress", "crop")),
                modules.get("RCTCamera").getMethods().keySet());
        assertEquals(new HashSet<>(Arrays.asList("doSdkInit", "doSdkLogin", "doSdkPay", "doSdkExit", "doResume", "doPause")),
                modules.get("SdkManagerAndroid").getMethods().keySet());
        // A new package instance is used because the view manager is not part of the base class's
        // modules map.
        List<ViewManager> viewManagers = new RCTModulesPackage().createViewManagers(context);
        assertEquals("RCTAMapViewForMarks", viewManagers.get(0).getName());
    }
}
