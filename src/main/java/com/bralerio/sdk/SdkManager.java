/*
 * Exposes a registry of pluggable SDK processors to JavaScript as SdkManagerAndroid. doSdkInit
 * must run first: it instantiates processors by class name from JSON and keeps, under their given
 * names, those whose init succeeds. Login and pay look a processor up by name and answer
 * INVALID_PARAM when it is absent. Exit, resume and pause are broadcast to every registered
 * processor. Results reach JavaScript through a Callback, wrapped in SdkCallback when the
 * processor reports them.
 */
package com.bralerio.sdk;

import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.bralerio.sdk.iface.ISdkProcessor;
import com.bralerio.sdk.iface.Payment;
import com.bralerio.sdk.iface.Product;
import com.bralerio.sdk.iface.ProtocolResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkManager extends ReactContextBaseJavaModule {
    private static final String TAG = SdkManager.class.getName();
    /**
     * Keyed by the JSON name. A repeated name in a later entry or init call replaces the processor
     * stored earlier.
     */
    private Map<String, ISdkProcessor> sdkProcessors = new HashMap<>();
    public SdkManager(ReactApplicationContext reactContext){
        super(reactContext);
    }

    @Override
    public String getName() {
        return "SdkManagerAndroid";
    }

    /**
     * paramStr must be {"sdkProcessors":[{"name","class","config"},...]}. Each class is
     * instantiated by name, so it needs a public no-arg constructor. Any exception stops the loop
     * and reports false, but entries stored before it stay. An init returning false skips that
     * entry without making the result false.
     */
    @ReactMethod
    public void doSdkInit(String paramStr, final Callback callback) {
        boolean result = true;
        try {
            JSONArray array = new JSONObject(paramStr).getJSONArray("sdkProcessors");
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                String sdkName = json.getString("name");
                String processorClass = json.getString("class");
                String sdkConfigs = json.getString("config");
                // A class that does not implement ISdkProcessor fails this cast, and the catch
                // below turns that into a false result.
                ISdkProcessor sdkProcessor = (ISdkProcessor) Class.forName(processorClass).newInstance();
                if (sdkProcessor.init(getReactApplicationContext(),sdkConfigs)) {
                    sdkProcessors.put(sdkName, sdkProcessor);
                }
            }
        } catch (Exception e) {
            Log.e("doSdkInit", e.getMessage(), e);
            result = false;
        }
        // Invoked exactly once, after the loop or the catch. An empty sdkProcessors array also
        // reports true.
        callback.invoke(result);
    }

    @ReactMethod
    public void doSdkLogin(final String sdkName, final Callback callback) {
        try {
            final ISdkProcessor sdkProcessor = getSdkProcessor(sdkName);
            if (sdkProcessor != null) {
                // From here the processor holds the callback and decides when JavaScript hears
                // back. This method invokes it only for an unknown name or a thrown exception.
                sdkProcessor.doSdkLogin(new SdkCallback(callback));
            }else {
                // Invoked with a single code argument, unlike the (code, message) pair that
                // SdkCallback passes.
                callback.invoke(ProtocolResult.INVALID_PARAM);
            }
        } catch (Exception e) {
            Log.e("doSdkLogin", e.getMessage(), e);
            callback.invoke(ProtocolResult.UNKNOWN_ERROR);
        }
    }

    @ReactMethod
    public void doSdkPay(final String sdkName, final String payStr, final Callback callback) {
        try {
            ISdkProcessor sdkProcessor = getSdkProcessor(sdkName);
            if (sdkProcessor != null) {
                JSONObject json = new JSONObject(payStr);
                Payment payment = new Payment();
                // product is optional: if it is absent or JSON null the payment has none. Once it
                // is present, all six of its fields are required, and a missing one throws
                // JSONException.
                if(json.has("product") && !json.isNull("product")) {
                    JSONObject productJson = json.getJSONObject("product");
                    Product product = new Product();
                    product.setProductCode(productJson.getString("productCode"));
                    product.setProductName(productJson.getString("productName"));
                    product.setProductDesc(productJson.getString("productDesc"));
                    product.setCurrency(productJson.getString("currency"));
                    product.setPrice(productJson.getDouble("price"));
                    product.setCount(productJson.getInt("count"));
                    payment.setProduct(product);
                }
                // orderId, currency and amount are always required. For example,
                // {"orderId":"a","currency":"x"} without amount throws here, before doSdkPay is
                // called.
                payment.setOrderId(json.getString("orderId"));
                payment.setCurrency(json.getString("currency"));
                payment.setAmount(json.getDouble("amount"));
                sdkProcessor.doSdkPay(payment,new SdkCallback(callback));
            }else {
                callback.invoke(ProtocolResult.INVALID_PARAM);
            }
        }catch (JSONException e) {
            // A malformed payStr is reported as UNKNOWN_ERROR. The processor never sees a partial
            // payment because doSdkPay is the last step.
            Log.e("doSdkPay", e.getMessage(), e);
            callback.invoke(ProtocolResult.UNKNOWN_ERROR);
        }
    }

    @ReactMethod
    public void doSdkExit() {
        // Processors stay registered after exit, so resume and pause still reach them.
        for (ISdkProcessor sdkProcessor : sdkProcessors.values()) {
            sdkProcessor.doSdkExit();
        }
    }

    @ReactMethod
    public void doResume() {
        for (ISdkProcessor sdkProcessor : sdkProcessors.values()) {
            sdkProcessor.doResume();
        }
    }

    @ReactMethod
    public void doPause() {
        for (ISdkProcessor sdkProcessor : sdkProcessors.values()) {
            sdkProcessor.doPause();
        }
    }


    /**
     * Returns null for a name that was never registered or whose init failed, and logs it. Callers
     * turn that null into INVALID_PARAM.
     */
    private ISdkProcessor getSdkProcessor(String sdkName) {
        ISdkProcessor sdkProcessor = sdkProcessors.get(sdkName);
        if (sdkProcessor == null) {
            Log.e(TAG, sdkName + " is not supported");
        }
        return sdkProcessor;
    }
}
