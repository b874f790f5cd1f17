/*
 * Tests SdkManager, taken from HostTestCase's modules under "SdkManagerAndroid", by feeding it a
 * JSON list of processors and checking what comes back through its callbacks. setUp registers four
 * entries and clears the recorded calls. Each test then drives login, pay or the lifecycle calls
 * and compares the collected callback arguments. AppSdkProcessor writes what it receives into
 * static fields, because the test never holds the instances built from its class name.
 */
package com.bralerio.sdk;

import android.content.Context;

import com.bralerio.HostTestCase;
import com.bralerio.sdk.alipay.AlipaySdkProcessor;
import com.bralerio.sdk.iface.ISdkCallback;
import com.bralerio.sdk.iface.ISdkGlobalCallback;
import com.bralerio.sdk.iface.ISdkProcessor;
import com.bralerio.sdk.iface.Payment;
import com.bralerio.sdk.iface.ProtocolResult;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class SdkManagerTest extends HostTestCase {
    /** Stands for a processor that an app hands in: records each call and answers login and pay. */
    public static class AppSdkProcessor implements ISdkProcessor {
        /**
         * Static and shared by every AppSdkProcessor instance, so it outlives a test; setUp clears
         * it.
         */
        static final List<String> calls = new ArrayList<>();
        /**
         * Last Payment handed to the two-argument doSdkPay. setUp does not reset it, so it keeps
         * an earlier test's value until a pay reaches "app" again.
         */
        static Payment payment;

        @Override
        public boolean init(Context context, String configs) {
            // The config "refuse" makes init report failure, and the test then expects that entry
            // to stay unregistered. Any other config, such as "{}", is accepted.
            return !configs.equals("refuse");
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
            // Answers before returning, so answer is already filled when login() returns.
            sdkCallback.onSuccess(ProtocolResult.SUCCESS, "user-1");
        }

        @Override
        public void doSdkPay(Payment payment) {
        }

        @Override
        public void doSdkPay(Payment payment, ISdkCallback sdkCallback) {
            AppSdkProcessor.payment = payment;
            // Stores the payment, then reports a cancel, so one pay call checks both the parsed
            // Payment and that the code and message pass through unchanged.
            sdkCallback.onError(ProtocolResult.BUY_CANCEL, "cancelled");
        }

        @Override
        public void doSdkExit() {
            calls.add("exit");
        }

        @Override
        public void doResume() {
            calls.add("resume");
        }

        @Override
        public void doPause() {
            calls.add("pause");
        }
    }

    private SdkManager sdk;
    private final List<Object> answer = new ArrayList<>();

    @Before
    public void setUp() {
        sdk = (SdkManager) modules.get("SdkManagerAndroid");
        AppSdkProcessor.calls.clear();
        // Lists two accepted copies of AppSdkProcessor ("app", "other"), one refused by its init
        // ("refused"), and the Alipay processor, which the tests also expect to stay unregistered.
        init("{\"sdkProcessors\":["
                + "{\"name\":\"app\",\"class\":\"" + AppSdkProcessor.class.getName() + "\",\"config\":\"{}\"},"
                + "{\"name\":\"other\",\"class\":\"" + AppSdkProcessor.class.getName() + "\",\"config\":\"{}\"},"
                + "{\"name\":\"refused\",\"class\":\"" + AppSdkProcessor.class.getName() + "\",\"config\":\"refuse\"},"
                + "{\"name\":\"alipay\",\"class\":\"" + AlipaySdkProcessor.class.getName() + "\",\"config\":\"{}\"}]}");
        // A single true even though two of the four entries are left out, so a refused entry does
        // not fail the whole init call.
        assertEquals(Arrays.asList(true), answer);
    }

    private void init(String json) {
        answer.clear();
        // answer is cleared first so it holds only this call's callback arguments. This works only
        // because the processors here answer synchronously.
        sdk.doSdkInit(json, args -> answer.addAll(Arrays.asList(args)));
    }

    private void login(String name) {
        answer.clear();
        sdk.doSdkLogin(name, args -> answer.addAll(Arrays.asList(args)));
    }

    private void pay(String name, String json) {
        answer.clear();
        sdk.doSdkPay(name, json, args -> answer.addAll(Arrays.asList(args)));
    }

    @Test
    public void initRegistersOnlyWhatInitAcceptsAndLoginReachesIt() {
        login("app");
        assertEquals(Arrays.asList(ProtocolResult.SUCCESS, "user-1"), answer);
        // Refused at init, left unregistered, or never listed: all three give the same lone
        // INVALID_PARAM.
        for (String unregistered : new String[]{"refused", "alipay", "unknown"}) {
            login(unregistered);
            assertEquals(Arrays.asList(ProtocolResult.INVALID_PARAM), answer);
        }
        // An entry whose class cannot be found makes the whole init answer false.
        init("{\"sdkProcessors\":[{\"name\":\"x\",\"class\":\"no.Such\",\"config\":\"\"}]}");
        assertEquals(Arrays.asList(false), answer);
    }

    @Test
    public void payHandsOnPaymentAndProductOrReportsBadJson() {
        // Amount 12.5 matches price 2.5 times count 5. The test checks that both the payment
        // fields and the nested product arrive in the Payment.
        pay("app", "{\"orderId\":\"o-7\",\"currency\":\"CNY\",\"amount\":12.5,\"product\":{\"productCode\":\"p1\","
                + "\"productName\":\"Gem\",\"productDesc\":\"A gem\",\"currency\":\"CNY\",\"price\":2.5,\"count\":5}}");
        assertEquals(Arrays.asList(ProtocolResult.BUY_CANCEL, "cancelled"), answer);
        assertEquals("o-7", AppSdkProcessor.payment.getOrderId());
        assertEquals(12.5, AppSdkProcessor.payment.getAmount(), 0);
        assertEquals(5, AppSdkProcessor.payment.getProduct().getCount());
        assertEquals("Gem", AppSdkProcessor.payment.getProduct().getProductName());

        pay("app", "{\"currency\":\"CNY\",\"amount\":1}");
        // Without orderId and product the answer is UNKNOWN_ERROR, not BUY_CANCEL, so the
        // processor's doSdkPay was never reached.
        assertEquals(Arrays.asList(ProtocolResult.UNKNOWN_ERROR), answer);
        pay("unknown", "{}");
        assertEquals(Arrays.asList(ProtocolResult.INVALID_PARAM), answer);
    }

    @Test
    public void exitResumeAndPauseReachEveryProcessor() {
        sdk.doPause();
        sdk.doResume();
        sdk.doSdkExit();
        // Two of each, because "app" and "other" are the only registered AppSdkProcessors. Each
        // call reaches both before the next call starts, so the list keeps the call order.
        assertEquals(Arrays.asList("pause", "pause", "resume", "resume", "exit", "exit"), AppSdkProcessor.calls);
    }
}
