/*
 * Implements ISdkProcessor with empty behaviour. Both init overloads return false, so
 * SdkManager.doSdkInit never registers it. Every login, pay, exit, resume and pause method returns
 * without acting or invoking a callback.
 */
package com.bralerio.sdk.alipay;

import android.content.Context;

import com.bralerio.sdk.iface.ISdkCallback;
import com.bralerio.sdk.iface.ISdkGlobalCallback;
import com.bralerio.sdk.iface.ISdkProcessor;
import com.bralerio.sdk.iface.Payment;

public class AlipaySdkProcessor implements ISdkProcessor {
    @Override
    public boolean init(Context context, String configs) {
        return false;
    }

    @Override
    public boolean init(Context context, ISdkGlobalCallback sdkGlobalCallback, String configs) {
        return false;
    }

    @Override
    public void doSdkLogin() {

    }

    @Override
    public void doSdkLogin(ISdkCallback sdkCallback) {

    }

    @Override
    public void doSdkPay(Payment payment) {

    }

    @Override
    public void doSdkPay(Payment payment, ISdkCallback sdkCallback) {

    }

    @Override
    public void doSdkExit() {

    }

    @Override
    public void doResume() {

    }

    @Override
    public void doPause() {

    }
}
