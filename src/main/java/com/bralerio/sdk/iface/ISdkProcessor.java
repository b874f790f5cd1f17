/*
 * Contract that SdkManager drives by name: one init with a Context and a config string, then login
 * and pay requests, plus broadcast exit, resume and pause calls.
 */
package com.bralerio.sdk.iface;

import android.content.Context;

public interface ISdkProcessor {
    boolean init(Context context, String configs);
    boolean init(Context context, ISdkGlobalCallback sdkGlobalCallback, String configs);
    void doSdkLogin();
    void doSdkLogin(ISdkCallback sdkCallback);
    void doSdkPay(Payment payment);
    void doSdkPay(Payment payment, ISdkCallback sdkCallback);
    void doSdkExit();
    void doResume();
    void doPause();
}
