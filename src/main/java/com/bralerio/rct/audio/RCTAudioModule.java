/*
 * Records audio to a temp AMR file and plays or measures audio from http or file URIs, exposed to
 * JavaScript as RCTAudio. The audioRecorder field holds recording state: startRecord sets it,
 * stopRecord clears it, and a start while it is set is refused, so calls must alternate.
 * stopRecord resolves with a file URI built from AudioFile.getTempAmrFile, the same call
 * startRecord used to pick its output file. Playback keeps one AudioPlayer in audioPlayer, reused
 * by startPlay and released by stopPlay, while getDuration uses its own player. HTTP URIs go
 * through HttpUri, which adds any WebView cookies stored for that URL as a Cookie header.
 */
package com.bralerio.rct.audio;

import android.Manifest;
import android.net.Uri;
import android.util.Log;
import android.webkit.CookieManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.bralerio.droid.audio.AudioFile;
import com.bralerio.droid.audio.AudioPlayer;
import com.bralerio.droid.audio.AudioRecorder;
import com.bralerio.droid.base.ICallback;
import com.bralerio.droid.base.PermissionUtils;
import com.bralerio.droid.base.ResultCode;

import java.io.File;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * 录音模块
 */

public class RCTAudioModule extends ReactContextBaseJavaModule {
    /**
     * Set by startRecord and cleared by stopRecord or when starting fails. While it is non-null,
     * a new start is refused.
     */
    private AudioRecorder audioRecorder;
    /**
     * Created lazily by startPlay; set back to null by stopPlay or when startPlay throws.
     */
    private AudioPlayer audioPlayer;

    public RCTAudioModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RCTAudio";
    }

    /**
     * 开始录音
     */
    @ReactMethod
    public void startRecord(final Promise promise) {
        // Without the permission it rejects with the E_NO_PERMISSION code and the recorder state
        // is left untouched.
        if (PermissionUtils.hasPermission(getReactApplicationContext(), Manifest.permission.RECORD_AUDIO)) {
            if (audioRecorder == null) {
                // Assigned before starting; both failure paths below reset it to null so that a
                // failed start does not block the next one.
                audioRecorder = new AudioRecorder();
                try {
                    int ret = audioRecorder.startRecord(new File(AudioFile.getTempAmrFile(getReactApplicationContext())));
                    if (ret == ResultCode.SUCCESS) {
                        promise.resolve(null);
                    } else {
                        // The code is the numeric result as a string; for example, ret 3 rejects
                        // with code "3" and message "error 3".
                        promise.reject(String.valueOf(ret), "error " + ret);
                        audioRecorder = null;
                    }
                } catch (Exception e) {
                    Log.e("startRecord", e.getMessage(), e);
                    promise.reject(e);
                    audioRecorder = null;
                }
            } else {
                // A recording is already in progress.
                promise.reject(String.valueOf(ResultCode.E_STATE_RECODING), "E_STATE_RECODING");
            }
        } else {
            promise.reject(String.valueOf(ResultCode.E_NO_PERMISSION), "E_NO_PERMISSION");
        }
    }

    /**
     * 结束录音
     */
    @ReactMethod
    public void stopRecord(final Promise promise) {
        if (audioRecorder != null) {
            try {
                audioRecorder.stopRecord();
                String path = AudioFile.getTempAmrFile(getReactApplicationContext());
                promise.resolve(Uri.fromFile(new File(path)).toString());
            } catch (Exception e) {
                // Stopping throws when no audio was captured; the recording is then rejected.
                Log.e("stopRecord", e.getMessage(), e);
                promise.reject(e);
            }
            // Cleared only after settling, which allows a new recording to start.
            audioRecorder = null;
        } else {
            // Rejected when no recording was started or the last one has already been stopped.
            promise.reject(String.valueOf(ResultCode.E_NOT_START), "E_NOT_START");
        }
    }

    /**
     * 播放音频文件
     *
     * @param promise promise
     */
    @ReactMethod
    public void startPlay(ReadableMap info, final Promise promise) {
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer();
        }
        String uri = info.getString("uri");
        try {
            if (uri != null && uri.startsWith("http")) {
                HttpUri httpUri = new HttpUri(uri);
                audioPlayer.startPlay(getReactApplicationContext(), httpUri.getUri(), httpUri.getHeaders());
                // Resolves once playback has been requested, not when it finishes.
                promise.resolve(null);
            } else if (uri != null && uri.startsWith("file")) {
                // URI.create followed by new File(URI) needs an absolute hierarchical file URI;
                // anything else throws IllegalArgumentException, which the catch turns into a
                // rejection.
                audioPlayer.startPlay(new File(URI.create(uri)));
                promise.resolve(null);
            } else {
                promise.reject("1", "INVALID_PARAMS");
            }
        } catch (Exception e) {
            Log.e("startPlay", e.getMessage(), e);
            promise.reject(e);
            // Drops the player so the next startPlay creates a new one.
            audioPlayer = null;
        }
    }

    /**
     * 停止语音播放
     *
     * @param promise promise
     */
    @ReactMethod
    public void stopPlay(final Promise promise) {
        if (audioPlayer != null) {
            // Stops and releases the player; the next startPlay creates a new one.
            audioPlayer.stopPlay();
            audioPlayer = null;
            promise.resolve(null);
        } else {
            promise.reject(String.valueOf(ResultCode.E_NOT_START), "E_NOT_START");
        }
    }

    /**
     * 获取时长
     */
    @ReactMethod
    public void getDuration(ReadableMap info, final Promise promise) {

        String uri = info.getString("uri");
        // Settles the promise with whatever the player reports. String.valueOf lets a non-String
        // message be rejected without a cast failure.
        ICallback callback = new ICallback() {
            @Override
            public <E> void success(int reqCode, E data) {
                promise.resolve(data);
            }

            @Override
            public <E> void success(E data) {
                promise.resolve(data);
            }

            @Override
            public <E> void error(int reqCode, E message) {
                promise.reject(String.valueOf(reqCode), String.valueOf(message));
            }

            @Override
            public <E> void error(E message) {
                promise.reject(new RuntimeException(String.valueOf(message)));
            }

            @Override
            public long getCallbackId() {
                return 0;
            }

            @Override
            public boolean isShootOnce() {
                return true;
            }
        };

        // A local player separate from the field, so measuring a duration does not disturb current
        // playback.
        AudioPlayer audioPlayer = new AudioPlayer();
        try {
            if (uri != null && uri.startsWith("http")) {
                HttpUri httpUri = new HttpUri(uri);
                audioPlayer.getDuration(getReactApplicationContext(), httpUri.getUri(), httpUri.getHeaders(), callback);
            } else if (uri != null && uri.startsWith("file")) {
                audioPlayer.getDuration(new File(URI.create(uri)), callback);
            } else {
                // The invalid-URI case rejects directly, and the callback is never handed to a
                // player.
                promise.reject("1", "INVALID_PARAMS");
            }
        } catch (Exception e) {
            Log.e("getDuration", e.getMessage(), e);
            promise.reject(e);
        }
    }

    /**
     * Holds a parsed HTTP URI together with request headers for AudioPlayer.
     */
    private static class HttpUri {
        private Uri uri;
        private Map<String, String> headers;

        public HttpUri(String uri) {
            CookieManager cookieManager = CookieManager.getInstance();
            Uri parsed = Uri.parse(uri);
            Uri.Builder builtUrl = parsed.buildUpon();
            // Cookies are looked up for the full URL string, so only cookies the WebView stored
            // for this URL are sent.
            String cookie = cookieManager.getCookie(builtUrl.build().toString());
            Map<String, String> headers = new HashMap<>();
            // With no cookies the header map stays empty rather than null, so callers can always
            // pass it on.
            if (cookie != null) {
                headers.put("Cookie", cookie);
            }

            this.uri = parsed;
            this.headers = headers;
        }

        public Uri getUri() {
            return uri;
        }

        public Map<String, String> getHeaders() {
            return headers;
        }
    }
}
