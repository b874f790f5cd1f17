/*
 * Adapts ICallback to a React Native Promise so processor results settle the JavaScript promise.
 * Both success overloads resolve it and both error overloads reject it; a non-Throwable result
 * uses the callback id, or ResultCode.E_UNKNOWN, as the error code.
 */
package com.bralerio.rct.camera;

import com.facebook.react.bridge.Promise;
import com.bralerio.droid.base.ICallback;
import com.bralerio.droid.base.ResultCode;

public class PromiseCallback implements ICallback {
    private Promise promise;
    public PromiseCallback(Promise promise){
        this.promise = promise;
    }

    @Override
    public <E> void success(int callbackId, E result) {
        promise.resolve(result);
    }

    @Override
    public <E> void success(E result) {
        promise.resolve(result);
    }

    @Override
    public <E> void error(int callbackId, E result) {
        // A Throwable is passed through whole. Any other result is cast to String and used as the
        // message.
        if(result instanceof Throwable){
            promise.reject(String.valueOf(callbackId),(Throwable)result);
        }else {
            promise.reject(String.valueOf(callbackId),(String) result);
        }
    }

    @Override
    public <E> void error(E result) {
        if(result instanceof Throwable){
            promise.reject((Throwable)result);
        }else {
            promise.reject(String.valueOf(ResultCode.E_UNKNOWN),(String) result);
        }
    }

    @Override
    public long getCallbackId() {
        // Every instance reports id 0 and single-shot use.
        return 0;
    }

    @Override
    public boolean isShootOnce() {
        return true;
    }
}
