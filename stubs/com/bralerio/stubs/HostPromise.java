package com.bralerio.stubs;

import com.facebook.react.bridge.Promise;

/**
 * Stand-in for the host's PromiseImpl, whose reject builds a WritableNativeMap that does not load
 * here: it keeps what the module settled the promise with, as JS would receive it.
 */
public class HostPromise implements Promise {
    private static final String DEFAULT_ERROR = "EUNSPECIFIED";

    public boolean settled;
    public Object value;
    /**
     * The rejection code; null while the promise is resolved or pending.
     */
    public String code;
    public String message;

    private void settle(Object value, String code, String message) {
        if (settled) {
            throw new IllegalStateException("Promise settled twice");
        }
        this.settled = true;
        this.value = value;
        this.code = code;
        this.message = message;
    }

    @Override
    public void resolve(Object value) {
        settle(value, null, null);
    }

    @Override
    public void reject(String code, String message) {
        settle(null, code, message);
    }

    @Override
    public void reject(String code, Throwable e) {
        settle(null, code, e.getMessage());
    }

    @Override
    public void reject(String code, String message, Throwable e) {
        settle(null, code, message);
    }

    @Override
    public void reject(String message) {
        settle(null, DEFAULT_ERROR, message);
    }

    @Override
    public void reject(Throwable e) {
        settle(null, DEFAULT_ERROR, e.getMessage());
    }

    @Override
    public String toString() {
        if (!settled) {
            return "pending";
        }
        return code == null ? "resolved " + value : "rejected " + code + ": " + message;
    }
}
