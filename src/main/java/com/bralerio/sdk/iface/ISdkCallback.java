/*
 * Receives the outcome of one SDK login or payment request.
 */
package com.bralerio.sdk.iface;

public interface ISdkCallback {
    void onSuccess(int mode, String result);
    void onError(int code, String errorMsg);
}
