/*
 * Round-trips voice through the native codec and checks the result. The first test feeds a 440 Hz
 * sine from a ShadowAudioRecord source into QplusRecorder, collects the encoded bytes from the
 * listener, decodes them in 100-byte pieces and requires a signal-to-noise ratio above 10 dB. The
 * second test gives QplusPlayer bytes that are not codec frames and expects an
 * InvalidParameterException through onPlayError. Latches wait for the recorder and player to
 * finish asynchronously. tearDown clears the audio source so a later test cannot read this one's.
 */
package com.weldazo.qplus.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.InvalidParameterException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

/**
 * Voice through the codec and its native library (stubs/vqplusjni): recorded as RecorderView
 * records, decoded as QplusTracker decodes what QplusPlayer reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QplusCodecTest {
    /**
     * 25 frames of 160 samples give 4000 samples, half a second at the 8000 samples per second the
     * sine assumes.
     */
    private static final int FRAMES = 25;

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void recordedSineDecodesBackCloseToInput() throws Exception {
        final short[] mic = new short[FRAMES * 160];
        for (int i = 0; i < mic.length; i++) {
            // A 440 Hz tone with amplitude 8000, well inside the short range.
            mic[i] = (short) Math.round(8000 * Math.sin(2 * Math.PI * 440 * i / 8000.0));
        }
        final CountDownLatch micDone = new CountDownLatch(1);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int pos;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // Once every sample is handed out, this signals micDone and reports no more data.
                if (pos == mic.length) {
                    micDone.countDown();
                    return 0;
                }
                // The source hands out at most what the recorder asked for and never more than
                // remains.
                int n = Math.min(size, mic.length - pos);
                System.arraycopy(mic, pos, data, offset, n);
                pos += n;
                return n;
            }
        });
        final ByteArrayOutputStream file = new ByteArrayOutputStream();
        final CountDownLatch stopped = new CountDownLatch(1);
        // A one-element array lets the anonymous listener store the final frame count.
        final int[] frames = new int[1];
        QplusRecorder recorder = new QplusRecorder(0, 2); // as RecorderView.startRecording
        recorder.setRecordListener(new QplusRecordListener() {
            // Each encoded chunk is appended in order, building the byte stream the player would
            // read.
            public void onRecording(byte[] buffer, int offset, int length, int count) {
                file.write(buffer, offset, length);
            }

            public void onStartRecord() {
            }

            public void onStopRecord(int count) {
                frames[0] = count;
                stopped.countDown();
            }
        });
        recorder.startRecord();
        assertTrue(micDone.await(10, TimeUnit.SECONDS));
        // Stopping only after the source is drained ensures all 25 frames were read first.
        recorder.stopRecord();
        assertTrue(stopped.await(10, TimeUnit.SECONDS));
        assertEquals(FRAMES, frames[0]);

        // QplusPlayer reads 100 bytes at a time and QplusTracker.write decodes each piece.
        byte[] stream = file.toByteArray();
        QplusCodec codec = new QplusCodec();
        long decoder = codec.newDecoder();
        short[] pcm = new short[0x40000];
        short[] played = new short[mic.length];
        int samples = 0;
        for (int pos = 0; pos < stream.length; pos += 100) {
            int length = Math.min(100, stream.length - pos);
            byte[] piece = new byte[length];
            System.arraycopy(stream, pos, piece, 0, length);
            // decode writes samples into pcm and returns their count, which the next line copies
            // onto the end of played.
            int len = codec.decode(piece, pcm, length, decoder);
            System.arraycopy(pcm, 0, played, samples, len);
            samples += len;
        }
        // Releases the native decoder made by newDecoder.
        codec.deleteDcoder(decoder);
        // The recorder keeps back the last byte of the last frame, so that frame stays undecoded.
        assertEquals((FRAMES - 1) * 160, samples);
        double signal = 0, noise = 0;
        for (int i = 0; i < samples; i++) {
            signal += (double) mic[i] * mic[i];
            // Sums are kept as doubles because 8000 squared times 4000 samples, about 2.56e11,
            // overflows an int.
            noise += (double) (played[i] - mic[i]) * (played[i] - mic[i]);
        }
        // signal > 10 * noise is the same as an SNR above 10 dB.
        assertTrue("SNR " + 10 * Math.log10(signal / noise), signal > 10 * noise);
    }

    @Test
    public void playerReportsDataThatIsNoVoice() throws Exception {
        // The error is reported asynchronously, so it is passed back through an AtomicReference.
        final AtomicReference<Exception> error = new AtomicReference<Exception>();
        final CountDownLatch stopped = new CountDownLatch(1);
        QplusPlayer player = new QplusPlayer();
        player.setPlayListener(new QplusPlayerListener() {
            public void onPausePlay(float position) {
            }

            public void onPlayError(Exception e) {
                error.set(e);
            }

            public void onPlaying(float position) {
            }

            public void onResumePlay(float position) {
            }

            public void onStartPlay() {
            }

            public void onStopPlay() {
                stopped.countDown();
            }
        });
        // an MP3 frame header (sync bits 0xFFF): the leading 4 bits are no frame mode of the codec
        player.setPlayResource(new ByteArrayInputStream(new byte[] { (byte) 0xFF, (byte) 0xFB, (byte) 0x90, 0x64, 0, 0, 0, 0 }));
        player.play();
        // onStopPlay still fires after the error, so waiting for it ensures onPlayError has
        // already run.
        assertTrue(stopped.await(10, TimeUnit.SECONDS));
        assertTrue(String.valueOf(error.get()), error.get() instanceof InvalidParameterException);
    }
}
