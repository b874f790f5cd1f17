/*
 * Two-method callback that, unlike ISdkCallback, passes mode alongside the type or code.
 */
package com.bralerio.sdk.iface;

public interface ISdkGlobalCallback {
    void onSuccess(int mode, int type, String result);
    void onError(int mode, int code, String errorMsg);
}
