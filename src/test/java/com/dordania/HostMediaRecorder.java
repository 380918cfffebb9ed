/*
 * Replaces MediaRecorder's start and stop under Robolectric so that a recording leaves a file
 * behind: the AMR-NB header at start, and at stop one frame for each 20 ms elapsed, appended after
 * the header. Other output formats write nothing here and keep only ShadowMediaRecorder's own
 * behaviour.
 */
package com.dordania;

import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The device's microphone (robolectric.properties): a recorder the app starts writes audio in the
 * format asked for to its output file, as on a device. For AMR-NB, the format of the chats' voice
 * messages (ActivityIMBase), that is the "#!AMR\n" header when recording starts and, when it
 * stops, a frame for each 20 ms recorded: mode 12.2 kbit/s (its header byte 0x3C, then 31 bytes of
 * speech bits, all zero here, as the host's microphone hears nothing).
 */
@Implements(MediaRecorder.class)
public class HostMediaRecorder extends ShadowMediaRecorder {

    /**
     * One header byte plus 31 bytes of speech bits.
     */
    private static final int FRAME_BYTES = 32;
    private long started;

    @Implementation
    protected void start() {
        super.start();
        // Under Robolectric this clock is the simulated one that idling the main looper advances,
        // so a recording's length follows the looper time that Host's run lets pass.
        started = SystemClock.elapsedRealtime();
        if (getOutputFormat() == MediaRecorder.OutputFormat.AMR_NB) {
            // Written without append, so any earlier content of the output file is replaced.
            write(new byte[] { '#', '!', 'A', 'M', 'R', '\n' }, false);
        }
    }

    @Implementation
    protected void stop() {
        if (getOutputFormat() == MediaRecorder.OutputFormat.AMR_NB) {
            // Worked example: 1010 ms gives 1010 / 20 = 50 frames, or 1600 bytes; the leftover 10
            // ms is dropped.
            byte[] frames = new byte[(int) (SystemClock.elapsedRealtime() - started) / 20 * FRAME_BYTES];
            for (int i = 0; i < frames.length; i += FRAME_BYTES) {
                frames[i] = 0x3C;
            }
            write(frames, true);
        }
        // The frames are written before the shadow's own stop, while the output path is still set.
        super.stop();
    }

    private void write(byte[] bytes, boolean append) {
        try {
            FileOutputStream out = new FileOutputStream(getOutputPath(), append);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
