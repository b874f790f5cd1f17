/*
 * Tests RCTAudio's recording, playback and duration calls under Robolectric. Recording runs on
 * ShadowMediaRecorder, or on FailingRecorder where a test swaps it in. Playback runs on
 * ShadowMediaPlayer, which prepares only sources registered with addMediaInfo. Each call is judged
 * by how its HostPromise settles: resolved with a value, resolved empty, or rejected with a code.
 */
package com.bralerio.rct.audio;

import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;

import com.bralerio.HostTestCase;
import com.bralerio.stubs.HostMap;
import com.bralerio.stubs.HostPromise;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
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
        // Registers a duration of 4200 ms with no preparation delay for voice.amr; the duration
        // test reads that 4200 back.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(4200, 0));
    }

    @Test
    public void recordStartsOnceAndStopsWithTheFileUri() {
        HostPromise promise = new HostPromise();
        audio.startRecord(promise);
        assertTrue(promise.settled && promise.code == null);
        promise = new HostPromise();
        audio.startRecord(promise);
        // A second start while a recording runs rejects with 2002.
        assertEquals("2002", promise.code);

        promise = new HostPromise();
        audio.stopRecord(promise);
        // stopRecord resolves with a file URI whose name ends in .Audio.amr.
        assertTrue(((String) promise.value).startsWith("file:/") && ((String) promise.value).endsWith(".Audio.amr"));
        promise = new HostPromise();
        audio.stopRecord(promise);
        // Stopping when nothing is recording rejects with 2004.
        assertEquals("2004", promise.code);
    }

    /** The device's recorder when the microphone is busy (start fails) or no audio arrived (stop fails). */
    @Implements(MediaRecorder.class)
    public static class FailingRecorder extends ShadowMediaRecorder {
        /**
         * Static because Robolectric makes a new shadow for each MediaRecorder; the test sets both
         * fields before use.
         */
        static boolean busy;
        static int released;

        @Implementation
        protected void start() {
            if (busy) throw new RuntimeException("start failed");
        }

        @Implementation
        protected void stop() {
            // stop always throws, so no recording under this shadow can stop cleanly.
            throw new RuntimeException("stop failed");
        }

        @Implementation
        protected void release() {
            // Counts releases so the test can see that each failed recorder was freed.
            released++;
        }
    }

    @Test
    @Config(shadows = FailingRecorder.class)
    public void failedRecordingsAreReleasedAndRejectedAndAStartFollows() {
        FailingRecorder.busy = true;
        FailingRecorder.released = 0;
        HostPromise promise = new HostPromise();
        audio.startRecord(promise);
        // A failed start must reject and release the recorder exactly once.
        assertTrue(promise.code != null && FailingRecorder.released == 1);

        FailingRecorder.busy = false;
        audio.startRecord(new HostPromise());
        promise = new HostPromise();
        audio.stopRecord(promise);
        // A failed stop must reject and release too, which brings the count to 2.
        assertTrue(promise.code != null && FailingRecorder.released == 2);
        promise = new HostPromise();
        audio.startRecord(promise);
        // After both failures a new start resolves, so neither failure left a recording marked as
        // running.
        assertTrue(promise.settled && promise.code == null);
    }

    @Test
    public void playsFileAndHttpThenStops() {
        HostPromise promise = new HostPromise();
        audio.startPlay(HostMap.of("uri", Uri.fromFile(file).toString()), promise);
        assertTrue(promise.settled && promise.code == null);

        String url = "https://media.example/voice.amr";
        // An https source must be registered as well before ShadowMediaPlayer can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        promise = new HostPromise();
        audio.startPlay(HostMap.of("uri", url), promise);
        assertTrue(promise.settled && promise.code == null);

        promise = new HostPromise();
        audio.stopPlay(promise);
        assertTrue(promise.settled && promise.code == null);
        promise = new HostPromise();
        audio.stopPlay(promise);
        // A second stopPlay with no player rejects with 2004, the same code stopRecord gives when
        // nothing is running.
        assertEquals("2004", promise.code);

        promise = new HostPromise();
        audio.startPlay(HostMap.of("uri", "ftp://media.example/voice.amr"), promise);
        // An ftp URI is refused with code 1, while the file and https sources above play.
        assertEquals("1", promise.code);
    }

    @Test
    public void durationIsWhatThePreparedPlayerReports() {
        HostPromise promise = new HostPromise();
        audio.getDuration(HostMap.of("uri", Uri.fromFile(file).toString()), promise);
        // The promise is read only after the main looper runs its queued work; that is where the
        // prepared player's duration arrives.
        shadowOf(Looper.getMainLooper()).idle();
        // The 4200 registered in setUp comes back as an Integer.
        assertEquals(4200, promise.value);

        promise = new HostPromise();
        audio.getDuration(HostMap.of("uri", "file:///missing.amr"), promise);
        shadowOf(Looper.getMainLooper()).idle();
        // An unregistered file cannot prepare, so the promise rejects.
        assertTrue(promise.code != null);
    }
}
