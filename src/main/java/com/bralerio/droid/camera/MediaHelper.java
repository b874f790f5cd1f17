/*
 * Maps an Option's numeric media and encoding types to a writable storage file, and computes an
 * integer downsampling factor for decoding images at a target size.
 */
package com.bralerio.droid.camera;

import android.content.Context;

import com.bralerio.droid.base.FileHelper;

import java.io.File;

public abstract class MediaHelper {

    /**
     * Builds the name as prefix plus extension and resolves it through FileHelper, e.g. media 1,
     * encoding 11 and prefix ".Pic" give ".Pic.png"; any other type pair throws
     * IllegalArgumentException.
     */
    public static File createStoreFile(Context context, Option option, String prefix) {
        File storeFile;
        // media type 1: picture (10 jpeg, 11 png, 12 webp); media type 2: video (20 mp4)
        if (option.getMediaType() == 1) {
            if (option.getEncodingType() == 10) {
                storeFile = new File(FileHelper.getWritableFilePath(context, prefix + ".jpg"));
            } else if (option.getEncodingType() == 11) {
                storeFile = new File(FileHelper.getWritableFilePath(context, prefix + ".png"));
            } else if (option.getEncodingType() == 12) {
                storeFile = new File(FileHelper.getWritableFilePath(context, prefix + ".webp"));
            } else {
                throw new IllegalArgumentException("Invalid Encoding Type: " + option.getEncodingType());
            }
        } else if (option.getMediaType() == 2) {
            if (option.getEncodingType() == 20) {
                storeFile = new File(FileHelper.getWritableFilePath(context, prefix + ".mp4"));
            } else {
                throw new IllegalArgumentException("Invalid Encoding Type: " + option.getEncodingType());
            }
        } else {
            throw new IllegalArgumentException("Invalid Media Type: " + option.getMediaType());
        }

        return storeFile;
    }

    /**
     * Divides along the relatively wider side: 4000x3000 into 800x800 gives ratios 1.33 > 1.0, so
     * 4000/800 = 5. The cast truncates, so a target larger than the source gives 0.
     */
    public static int calculateSampleSize(double sourceWidth, double sourceHeight, double destWidth, double destHeight) {
        double sourceRatio = sourceWidth / sourceHeight;
        double destRatio = destWidth / destHeight;
        if (sourceRatio > destRatio) {
            return (int) (sourceWidth / destWidth);
        } else {
            return (int) (sourceHeight / destHeight);
        }
    }
}
