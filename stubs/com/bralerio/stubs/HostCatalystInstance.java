/*
 * No JS runs: events sent through RCTEventEmitter are only stored in events, as {viewId, name,
 * map}.
 */
package com.bralerio.stubs;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.MemoryPressure;
import com.facebook.react.bridge.NativeArray;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.NotThreadSafeBridgeIdleDebugListener;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the host's JS bridge (CatalystInstanceImpl, which needs its JNI library): no JS
 * runs. Its RCTEventEmitter records each event a view sends to JS as {viewId, name, map}; every
 * other member does nothing. It also serves as the queue configuration, with no queue threads.
 */
public class HostCatalystInstance implements CatalystInstance, ReactQueueConfiguration {
    public final List<Object[]> events = new ArrayList<>();

    private final RCTEventEmitter emitter = new RCTEventEmitter() {
        @Override
        public void receiveEvent(int targetTag, String eventName, WritableMap event) {
            events.add(new Object[]{targetTag, eventName, event});
        }

        @Override
        public void receiveTouches(String eventName, WritableArray touches, WritableArray changedIndices) {
        }
    };

    @Override
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        // Any JS module other than RCTEventEmitter throws here, unlike the real bridge, which
        // hands out a proxy for registered JS modules.
        if (jsInterface != RCTEventEmitter.class) {
            throw new UnsupportedOperationException(jsInterface.getName());
        }
        return jsInterface.cast(emitter);
    }

    @Override
    public ReactQueueConfiguration getReactQueueConfiguration() {
        return this;
    }

    @Override
    public MessageQueueThread getUIQueueThread() {
        // Gives null where the real configuration gives a running queue thread, so code here that
        // uses a queue thread gets a NullPointerException.
        return null;
    }

    @Override
    public MessageQueueThread getNativeModulesQueueThread() {
        return null;
    }

    @Override
    public MessageQueueThread getJSQueueThread() {
        return null;
    }

    @Override
    public void runJSBundle() {
    }

    @Override
    public void invokeCallback(int callbackID, NativeArray arguments) {
    }

    @Override
    public void destroy() {
    }

    @Override
    public boolean isDestroyed() {
        // Stays false even after destroy(), unlike the real bridge.
        return false;
    }

    @Override
    public void initialize() {
    }

    @Override
    public <T extends NativeModule> T getNativeModule(Class<T> nativeModuleInterface) {
        return null;
    }

    @Override
    public Collection<NativeModule> getNativeModules() {
        return Collections.emptyList();
    }

    @Override
    public void handleMemoryPressure(MemoryPressure level) {
    }

    @Override
    public void addBridgeIdleDebugListener(NotThreadSafeBridgeIdleDebugListener listener) {
    }

    @Override
    public void removeBridgeIdleDebugListener(NotThreadSafeBridgeIdleDebugListener listener) {
    }

    @Override
    public boolean supportsProfiling() {
        return false;
    }

    @Override
    public void startProfiler(String title) {
    }

    @Override
    public void stopProfiler(String title, String filename) {
    }

    @Override
    public void setGlobalVariable(String propName, String jsonValue) {
    }
}
