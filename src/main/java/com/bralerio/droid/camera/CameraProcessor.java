package com.bralerio.droid.camera;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.bralerio.droid.base.ICallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

/**
 * One camera or crop request: starts the system activity, then turns its result into a callback.
 */
public abstract class CameraProcessor {
    /**
     * Held weakly so a pending request does not keep a finished activity alive.
     */
    protected WeakReference<Activity> activity;
    protected Option option;
    protected ICallback callback;
    /**
     * The file the camera app writes the capture to.
     */
    protected File cameraCaptureFile;

    public CameraProcessor(Activity activity, Option option, ICallback callback) {
        this.activity = new WeakReference<>(activity);
        this.option = option;
        this.callback = callback;
    }

    public abstract void openCameraView();

    /**
     * Returns true once the request is finished and the processor may be dropped.
     */
    public abstract boolean onActivityResult(int requestCode, int resultCode, Intent intent);

    /**
     * With saveToPhotoAlbum set, copies file into the public camera album under a new name with the
     * given extension and hands the copy to the media scanner. Otherwise nothing is copied.
     */
    protected void copyFile(File file, String extension) throws IOException {
        if (!option.isSaveToPhotoAlbum()) {
            return;
        }
        File album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        album.mkdirs();
        File albumFile = new File(album, System.currentTimeMillis() + extension);
        InputStream in = new FileInputStream(file);
        try {
            OutputStream out = new FileOutputStream(albumFile);
            try {
                byte[] buffer = new byte[8192];
                int length;
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        MediaScannerConnection.scanFile(activity.get(), new String[]{albumFile.getAbsolutePath()}, null, null);
    }
}
