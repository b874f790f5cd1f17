/*
 * Integer result codes: 0 for success, 1 to 4 for general errors, and 2001 and up for more
 * specific ones.
 */
package com.bralerio.droid.base;

public interface ResultCode {
    int SUCCESS = 0;

    int E_UNKNOWN = 1;

    int E_INVALID_PARAM = 2;

    int E_NO_PERMISSION = 3;

    int E_INVALID_STATE = 4;

    int E_NO_SDCARD = 2001;

    int E_STATE_RECODING = 2002;


    int E_NOT_START = 2004;


}
