/*
 * Records a video through the system camera app into a file created beforehand and reports that
 * file's URI through the callback. openCameraView sets the inherited cameraCaptureFile and starts
 * the recorder with request code 1. onActivityResult handles that result by passing the file to
 * copyFile with an ".mp4" extension.
 */
package com.bralerio.droid.camera.video;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.bralerio.droid.base.ICallback;
import com.bralerio.droid.camera.CameraProcessor;
import com.bralerio.droid.camera.MediaHelper;
import com.bralerio.droid.camera.Option;
import com.bralerio.droid.camera.ResultCode;

import java.io.IOException;

public class VideoProcessor extends CameraProcessor {

    private static final String LOG_TAG = "VideoProcessor";

    public VideoProcessor(Activity activity, Option option, ICallback callback) {
        super(activity, option, callback);
    }

    @Override
    public void openCameraView() {
        Activity activity = this.activity.get();
        if (activity != null) {
            // Only media type 2 is handled; any other type returns without starting an activity or
            // calling the callback.
            if (this.option.getMediaType() == 2) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                cameraCaptureFile = MediaHelper.createStoreFile(activity, this.option, ".Video");
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraCaptureFile));
                // resolveActivity returns null when no installed app handles video capture, which
                // is reported as NO_CAMERA.
                if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivityForResult(cameraIntent, 1);
                } else {
                    Log.d(LOG_TAG, "Error: You don't have a default camera.  Your device may not be CTS complaint.");
                    this.callback.error(ResultCode.NO_CAMERA, "You don't have a default camera");
                }
            }
        } else {
            this.callback.error(ResultCode.NO_CURRENT_ACTIVITY, "No current activity");
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        boolean isFinished = true;
        if (1 == requestCode && Activity.RESULT_OK == resultCode) {
            isFinished = processResultFromCamera(intent);
        } else if (Activity.RESULT_CANCELED == resultCode) {
            this.callback.error(ResultCode.OPERATION_CANCELLED, "Operation cancelled");
        }

        return isFinished;
    }

    private boolean processResultFromCamera(Intent intent) {
        try {
            copyFile(cameraCaptureFile, ".mp4");
            this.callback.success(ResultCode.SUCCESS, Uri.fromFile(cameraCaptureFile).toString());
        } catch (IOException e) {
            Log.e(LOG_TAG, e.getMessage(), e);
            this.callback.error(ResultCode.SAVE_FILE_FAILED, "Save image file failed");
        }
        // Always true: video has no follow-up step such as cropping, so the flow ends here whether
        // the copy succeeded or failed.
        return true;
    }

}
