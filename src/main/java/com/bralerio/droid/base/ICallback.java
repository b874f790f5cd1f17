/*
 * Result callback with success and error forms; isShootOnce marks it for removal after one result.
 */
package com.bralerio.droid.base;

public interface ICallback {
    <E> void success(E obj);
    <E> void success(int code, E obj);
    <E> void error(E obj);
    <E> void error(int code, E obj);
    boolean isShootOnce();
    long getCallbackId();
}
