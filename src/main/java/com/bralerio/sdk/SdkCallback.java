/*
 * Forwards SDK login and payment outcomes to a React Native Callback. Success and error both
 * invoke it with the same (code, message) arguments, so JavaScript tells them apart only by the
 * code.
 */
package com.bralerio.sdk;

import com.facebook.react.bridge.Callback;
import com.bralerio.sdk.iface.ISdkCallback;

public class SdkCallback implements ISdkCallback {
    private Callback callback;
    public SdkCallback(Callback callback){
        this.callback = callback;
    }


    @Override
    public void onSuccess(int code, String msg) {
        callback.invoke(code, msg);
    }

    @Override
    public void onError(int code, String msg) {
        callback.invoke(code, msg);
    }
}
