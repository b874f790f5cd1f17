/*
 * Builds AMR file paths in a writable directory through FileHelper: one fixed dot-prefixed name
 * that every call reuses, and one named from the current time in milliseconds.
 */
package com.bralerio.droid.audio;

import android.content.Context;

import com.bralerio.droid.base.FileHelper;

public class AudioFile {
    private static final String TEMP_AMR_NAME = ".Audio.amr";

    public static String getTempAmrFile(Context context) {
        return FileHelper.getWritableFilePath(context, TEMP_AMR_NAME);
    }

    public static String getUniqueAmrFile(Context context) {
        return FileHelper.getWritableFilePath(context, System.currentTimeMillis() + ".amr");
    }
}
