package com.bralerio.stubs;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the host's native bridge: a Robolectric shadow whose Arguments.createMap() gives a
 * HostMap instead of a WritableNativeMap. Needs instrumentedPackages "com.facebook.react.bridge".
 */
@Implements(Arguments.class)
public class ShadowArguments {
    @Implementation
    protected static WritableMap createMap() {
        return new HostMap();
    }
}
