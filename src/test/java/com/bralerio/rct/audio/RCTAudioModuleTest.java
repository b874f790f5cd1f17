package com.bralerio.rct.audio;

import android.net.Uri;
import android.os.Looper;

import com.bralerio.HostTestCase;
import com.bralerio.stubs.HostMap;
import com.bralerio.stubs.HostPromise;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric's MediaPlayer and MediaRecorder stand in for the device; the media a test plays is
 * described to ShadowMediaPlayer as the device's decoder would find it.
 */
public class RCTAudioModuleTest extends HostTestCase {
    private RCTAudioModule audio;
    private File file;

    @Before
    public void setUp() {
        audio = (RCTAudioModule) modules.get("RCTAudio");
        file = new File(activity.getFilesDir(), "voice.amr");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(4200, 0));
    }

    @Test
    public void recordStartsOnceAndStopsWithTheFileUri() {
        HostPromise promise = new HostPromise();
        audio.startRecord(promise);
        assertTrue(promise.settled && promise.code == null);
        promise = new HostPromise();
        audio.startRecord(promise);
        assertEquals("2002", promise.code);

        promise = new HostPromise();
        audio.stopRecord(promise);
        assertTrue(((String) promise.value).startsWith("file:/") && ((String) promise.value).endsWith(".Audio.amr"));
        promise = new HostPromise();
        audio.stopRecord(promise);
        assertEquals("2004", promise.code);
    }

    @Test
    public void playsFileAndHttpThenStops() {
        HostPromise promise = new HostPromise();
        audio.startPlay(HostMap.of("uri", Uri.fromFile(file).toString()), promise);
        assertTrue(promise.settled && promise.code == null);

        String url = "https://media.example/voice.amr";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        promise = new HostPromise();
        audio.startPlay(HostMap.of("uri", url), promise);
        assertTrue(promise.settled && promise.code == null);

        promise = new HostPromise();
        audio.stopPlay(promise);
        assertTrue(promise.settled && promise.code == null);
        promise = new HostPromise();
        audio.stopPlay(promise);
        assertEquals("2004", promise.code);

        promise = new HostPromise();
        audio.startPlay(HostMap.of("uri", "ftp://media.example/voice.amr"), promise);
        assertEquals("1", promise.code);
    }

    @Test
    public void durationIsWhatThePreparedPlayerReports() {
        HostPromise promise = new HostPromise();
        audio.getDuration(HostMap.of("uri", Uri.fromFile(file).toString()), promise);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4200, promise.value);

        promise = new HostPromise();
        audio.getDuration(HostMap.of("uri", "file:///missing.amr"), promise);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(promise.code != null);
    }
}
