/*
 * Plays audio from a file or a URI with one MediaPlayer, and reads a clip's length by preparing it
 * and reporting through callbacks. Each start or duration call first stops any playback, then
 * builds a fresh player with this object as its error, prepared and completion listener, then
 * prepares synchronously. onPrepared passes getDuration to every queued callback, then stops and
 * releases the player. Completion and errors also end in stopPlay, so there is never more than one
 * live player reference.
 */
package com.bralerio.droid.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.bralerio.droid.base.ICallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public class AudioPlayer implements
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener {
    private static final String LOG_TAG = "AudioPlayer";
    /**
     * Set after start succeeds and cleared by stopPlay; start and duration calls check it so they
     * can stop current playback first.
     */
    private boolean isPlaying;
    private MediaPlayer mediaPlayer;

    /**
     * Duration requests waiting for onPrepared; shoot-once callbacks are dropped after one report,
     * and the others stay for later prepares.
     */
    private ArrayList<ICallback> callbacks = new ArrayList<>();

    public void startPlay(File file) throws IOException {
        if (isPlaying) {
            stopPlay();
        }

        initIfNeed();

        // If setDataSource or prepare fails, the IOException reaches the caller and isPlaying
        // stays false.
        mediaPlayer.setDataSource(file.getAbsolutePath());
        mediaPlayer.prepare();
        mediaPlayer.start();
        isPlaying = true;
    }

    public void startPlay(@NonNull Context context, @NonNull Uri uri,
                          @Nullable Map<String, String> headers) throws IOException {
        if (isPlaying) {
            stopPlay();
        }

        initIfNeed();

        mediaPlayer.setDataSource(context, uri, headers);
        mediaPlayer.prepare();
        mediaPlayer.start();
        isPlaying = true;
    }


    /**
     * Does nothing when there is no player; otherwise it stops, releases and clears the player so
     * the next call builds a new one.
     */
    public void stopPlay() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            isPlaying = false;
        }
    }


    /**
     * Only prepares the source; the duration comes later through onPrepared on the given callback,
     * not as a return value.
     */
    public void getDuration(@NonNull Context context, @NonNull Uri uri,
                          @Nullable Map<String, String> headers, ICallback callback)
            throws IOException {
        if (isPlaying) {
            stopPlay();
        }

        initIfNeed();

        mediaPlayer.setDataSource(context, uri, headers);
        mediaPlayer.prepare();
        this.callbacks.add(callback);
    }
    public void getDuration(File file, ICallback callback) throws IOException {
        if (isPlaying) {
            stopPlay();
        }

        initIfNeed();

        mediaPlayer.setDataSource(file.getAbsolutePath());
        mediaPlayer.prepare();
        this.callbacks.add(callback);
    }

    /**
     * Builds a new player on every call and wires this object in as its listener.
     */
    private void initIfNeed() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Reports getDuration in milliseconds to each queued callback, then releases the player;
        // with no callbacks queued the prepare goes ahead untouched.
        if (this.callbacks.size() > 0) {
            ArrayList<ICallback> oneCallbacks = new ArrayList<ICallback>();
            for(ICallback callback : this.callbacks) {
                callback.success(mp.getDuration());
                if (callback.isShootOnce()) {
                    oneCallbacks.add(callback);
                }
            }
            this.stopPlay();
            this.callbacks.removeAll(oneCallbacks);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Releasing at the end of playback sets isPlaying back to false.
        stopPlay();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer call onCompletion next, which releases the player.
        Log.e(LOG_TAG, String.format("onError %d, %d", what, extra));
        return false;
    }

}
