/*
 * A counter that hands out rising Integer or Long ids under a key, backed by an AtomicInteger or
 * an AtomicLong chosen from the type of the start value. generate increments and returns the new
 * value, so the first id is start + 1. getLast reads the current value without changing it.
 */
package com.bralerio.droid.base;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class IdGenerator<V> {
    private String key;
    /**
     * Holds an AtomicInteger or an AtomicLong; the type set in init decides which branch of
     * generate and getLast runs.
     */
    private Number number;

    public IdGenerator(String key, V value) {
        this.init(key, value);
    }

    protected void init(String key, V value) {
        this.key = key;

        if (value instanceof Integer) {
            this.number = new AtomicInteger((Integer)value);
        } else if (value instanceof Long){
            this.number = new AtomicLong((Long)value);
        } else {
            // Any other start type, and null, is rejected here.
            throw new IllegalArgumentException("unsupport number value,the supports is Integer or Long");
        }
    }


    public V generate() {
        V value = null;
        if (this.number instanceof AtomicInteger) {
            // Example: created with 5, the first call returns 6 and the second 7; incrementAndGet
            // wraps from Integer.MAX_VALUE to MIN_VALUE.
            value = (V)Integer.valueOf(((AtomicInteger)this.number).incrementAndGet());
        } else if (this.number instanceof AtomicLong) {
            value = (V)Long.valueOf(((AtomicLong)this.number).incrementAndGet());
        }
        return value;
    }

    /**
     * Returns the last generated id, or the start value if generate has not run yet.
     */
    public V getLast() {
        V value = null;
        if (this.number instanceof AtomicInteger) {
            value = (V)Integer.valueOf(((AtomicInteger)this.number).get());
        } else if (this.number instanceof AtomicLong) {
            value = (V)Long.valueOf(((AtomicLong)this.number).get());
        }
        return value;
    }


    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
