package com.bralerio.droid.audio;

import android.media.MediaRecorder;

import com.bralerio.droid.base.ResultCode;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {
    private boolean isRecord = false;
    private MediaRecorder mMediaRecorder;

    /**
     * Returns E_STATE_RECODING while recording. The file is used only when a new recorder is
     * built.
     */
    public int startRecord(File file) throws IOException {
        if (isRecord) {
            return ResultCode.E_STATE_RECODING;
        } else {
            if (mMediaRecorder == null) {
                createMediaRecord(file);
            }
            try {
                mMediaRecorder.prepare();
                mMediaRecorder.start();
            } catch (Exception e) {
                // A recorder that failed to prepare or start is released, so no start reuses it.
                mMediaRecorder.release();
                mMediaRecorder = null;
                throw e;
            }
            isRecord = true;
            return ResultCode.SUCCESS;
        }
    }

    public void stopRecord() {
        if (mMediaRecorder != null) {
            isRecord = false;
            // Released after every stop, even one that throws because no audio was captured, so
            // the next start builds a recorder for the new file.
            try {
                mMediaRecorder.stop();
            } finally {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        }
    }

    private void createMediaRecord(File file) {
        mMediaRecorder = new MediaRecorder();
        // The source, format and encoder must be set in this order, and the output file before
        // prepare.
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);

        // An old file is removed and parent directories are created so the output path can be
        // written.
        if (file.exists()) {
            file.delete();
        }

        file.getParentFile().mkdirs();

        mMediaRecorder.setOutputFile(file.getAbsolutePath());
    }
}
