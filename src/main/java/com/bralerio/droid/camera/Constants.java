/*
 * Three distinct integer result codes, shared by any class implementing this interface.
 */
package com.bralerio.droid.camera;

public interface Constants {

    public static final int CAMERA_RESULT = 0;
    public static final int IMAGE_PICKER_RESULT = 10000;
    public static final int CONTACT_PICKER_RESULT = 20000;
}
