/*
 * Groups three photo operations, each taking an Option and returning no value.
 */
package com.bralerio.droid.camera.photo;

import com.bralerio.droid.camera.Option;

public class PhotoManager {

    public void openCameraView(Option option) {
    }

    public void cropPhoto(Option option) {
    }

    public void compressPhoto(Option option) {
    }
}
