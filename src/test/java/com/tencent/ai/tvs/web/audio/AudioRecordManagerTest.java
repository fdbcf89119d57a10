/*
 * Robolectric tests of the AudioRecordManager singleton. One records through the shadow microphone
 * and checks the canonical 44-byte WAV header that stopRecord returns. The other uses a shadow
 * whose native setup fails while a static flag is set, so startRecord fails and then succeeds once
 * the flag is cleared. Both tests release the recorder and wait until no live thread named
 * "AudioHandleThread" remains.
 */
package com.tencent.ai.tvs.web.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.AudioRecord;
import android.os.Parcel;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class AudioRecordManagerTest {

    @Test
    public void recordsWav() throws Exception {
        AudioRecordManager manager = AudioRecordManager.getInstance();
        // Stopping before any start returns null.
        assertNull(manager.stopRecord());

        assertTrue(manager.startRecord());
        byte[] wav = null;
        // Each round sleeps 10 ms of real time for the recording thread and moves the shadow clock
        // 50 ms. Stopping is only tried after round 50, about 2.5 s of shadow time, and is retried
        // until it returns data or 200 rounds pass.
        for (int i = 0; i < 200 && wav == null; i++) {
            Thread.sleep(10);
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            if (i > 50) {
                wav = manager.stopRecord();
            }
        }
        assertNotNull(wav);
        // WAV header fields are little-endian.
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav, 0, 4, StandardCharsets.US_ASCII));
        assertEquals("WAVE", new String(wav, 8, 4, StandardCharsets.US_ASCII));
        // Offsets 22, 24 and 34 hold the channel count, sample rate and bits per sample: one
        // channel of 16-bit samples at 16000 Hz.
        assertEquals(1, header.getShort(22));
        assertEquals(16000, header.getInt(24));
        assertEquals(16, header.getShort(34));
        // The data chunk size at 40 excludes the 44-byte header, and the RIFF size at 4 excludes
        // its first 8 bytes: 44 + 32000 bytes gives 32000 and 32036.
        assertEquals(wav.length - 44, header.getInt(40));
        assertEquals(wav.length - 8, header.getInt(4));
        assertTrue(wav.length > 44);
        manager.releaseRecord();
        awaitReleased();
    }

    /** A microphone that another app holds until {@code busy} is cleared. */
    @Implements(AudioRecord.class)
    public static class BusyMic {
        /**
         * Static, so the test can flip it between two startRecord calls on the same shadow class.
         */
        static boolean busy = true;

        @Implementation
        protected int native_setup(Object record, Object attributes, int[] rate, int channelMask, int indexMask,
                int format, int size, int[] session, Parcel source, long nativeRecord, int history, int halSession) {
            // A negative result makes native setup report failure, so the recorder is left
            // uninitialized while busy is true.
            return busy ? -1 : 0;
        }

        @Implementation
        protected static int native_get_min_buff_size(int rate, int channels, int format) {
            // A fixed positive minimum buffer size lets the manager size its buffer under this
            // shadow.
            return 1280;
        }
    }

    @Test
    @Config(shadows = BusyMic.class)
    public void startRecoversOnceTheMicIsFree() throws Exception {
        AudioRecordManager manager = AudioRecordManager.getInstance();
        assertFalse(manager.startRecord());
        BusyMic.busy = false;
        assertTrue(manager.startRecord());
        manager.releaseRecord();
        awaitReleased();
    }

    /** Release ends the handler thread, so start / release rounds leave none behind. */
    private static void awaitReleased() throws InterruptedException {
        // Polls up to 100 times, 10 ms apart, about one second in all, because the thread ends
        // after release returns.
        for (int i = 0; i < 100 && audioThreads() > 0; i++) {
            Thread.sleep(10);
        }
        assertEquals(0, audioThreads());
    }

    private static long audioThreads() {
        // Counts live threads with exactly that name; a thread left by an earlier round would make
        // the count nonzero.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && t.getName().equals("AudioHandleThread")).count();
    }
}
