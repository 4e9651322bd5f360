package stubs.host;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * Host side (Robolectric): an AudioTrack whose audio plays out at once, so that its playback head
 * stands at the frames written, 16-bit writes (QplusTracker's) included, and its playback rate is
 * its sample rate. Robolectric's own shadow counts byte writes only, has no playback rate and
 * clears its count on flush, which leaves the voice player's progress at NaN, then 0, so that
 * "Play all" stops after the first voice. Named in src/test/resources/robolectric.properties, so
 * that every sandbox has it (tests that use voice keep one sandbox).
 */
@Implements(AudioTrack.class)
public class PlayingAudioTrack extends ShadowAudioTrack {
    @RealObject
    private AudioTrack track;
    private int framesWritten;

    @Implementation
    protected int native_write_short(short[] audioData, int offsetInShorts, int sizeInShorts, int format,
            boolean isBlocking) {
        framesWritten += sizeInShorts / track.getChannelCount();
        return sizeInShorts;
    }

    @Implementation
    @Override
    protected int getPlaybackHeadPosition() {
        return framesWritten;
    }

    @Implementation
    protected int native_get_playback_rate() {
        return track.getSampleRate();
    }

    /** What was written has played already: nothing is left to drop. */
    @Implementation
    @Override
    protected void flush() {
    }
}
