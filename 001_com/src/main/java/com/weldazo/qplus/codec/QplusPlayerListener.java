/*
 * Callbacks come on the player thread, and each position is elapsed playback seconds.
 */
package com.weldazo.qplus.codec;

public interface QplusPlayerListener {

    public void onPausePlay(float position);

    public void onPlayError(Exception e);

    public void onPlaying(float position);

    public void onResumePlay(float position);

    public void onStartPlay();

    public void onStopPlay();
}
