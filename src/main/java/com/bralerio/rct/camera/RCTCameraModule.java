/*
 * Exposes camera capture, cropping and image compression to JavaScript as the RCTCamera module.
 * openCameraView and crop store one processor in a shared field that acts as a lock: while it is
 * set, further requests of either kind are rejected with E_INVALID_STATE. The field is cleared
 * when the processor says it handled an activity result, or when its PendingCallback reports an
 * error. compress uses its own local processor and never touches the field.
 */
package com.bralerio.rct.camera;

import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.bralerio.droid.camera.CameraProcessor;
import com.bralerio.droid.camera.Option;
import com.bralerio.droid.camera.ResultCode;
import com.bralerio.droid.camera.photo.PhotoProcessor;
import com.bralerio.droid.camera.video.VideoProcessor;

public class RCTCameraModule extends ReactContextBaseJavaModule implements ActivityEventListener {
    /**
     * Non-null from the start of an openCameraView or crop request until that request's result is
     * handled or it fails.
     */
    private CameraProcessor processor;
    public RCTCameraModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // This registration is what routes onActivityResult to this module.
        reactContext.addActivityEventListener(this);
    }

    @Override
    public String getName() {
        return "RCTCamera";
    }

    @ReactMethod
    public void compress(ReadableMap params, Promise promise){
        String uri = params.getString("uri");
        Option option = Converter.readableMapToOption(params);
        // Uses a plain PromiseCallback because this path never sets the shared field, so there is
        // nothing to clear on error.
        PhotoProcessor processor = new PhotoProcessor(getCurrentActivity(),option,new PromiseCallback(promise));
        processor.compress(uri);
    }

    @ReactMethod
    public void openCameraView(ReadableMap params, Promise promise){
        if(processor == null) {
            Option option = Converter.readableMapToOption(params);
            // mediaType 2 selects video capture. Any other value, including 1, selects photo.
            if(option.getMediaType() == 2){
                // The field is assigned before openCameraView runs, so an error reported
                // synchronously through PendingCallback still clears it.
                processor = new VideoProcessor(getCurrentActivity(), option, new PendingCallback(promise));
            }else {
                processor = new PhotoProcessor(getCurrentActivity(), option, new PendingCallback(promise));
            }
            processor.openCameraView();
        }else {
            promise.reject(String.valueOf(ResultCode.E_INVALID_STATE),"Camera result not finish yet");
        }

    }

    @ReactMethod
    public void crop(ReadableMap params, Promise promise){
        if(processor == null) {
            String uri = params.getString("uri");
            Option option = Converter.readableMapToOption(params);
            // Assigned before crop runs, so a synchronous error through PendingCallback resets the
            // field instead of being overwritten afterwards.
            processor = new PhotoProcessor(getCurrentActivity(), option, new PendingCallback(promise));
            ((PhotoProcessor)processor).crop(uri);
        }else {
            promise.reject(String.valueOf(ResultCode.E_INVALID_STATE),"Crop result not finish yet");
        }
    }

    /**
     * Clears the pending processor when its request fails, also before any activity starts, so
     * the next request is not refused.
     */
    private class PendingCallback extends PromiseCallback {
        PendingCallback(Promise promise) {
            super(promise);
        }

        @Override
        public <E> void error(int callbackId, E result) {
            processor = null;
            super.error(callbackId, result);
        }

        @Override
        public <E> void error(E result) {
            processor = null;
            super.error(result);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The processor's return value decides whether the request is finished. False leaves the
        // field set, so later requests stay refused.
        if(processor != null && processor.onActivityResult(requestCode,resultCode,data)){
            processor = null;
        }
    }
}
