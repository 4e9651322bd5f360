/*
 * Runnable posted when playback resumes: hides the play button and shows the pause button on the
 * owning callback's ContinousPlayView.
 */
package com.qihoo.gamehome.activity.topic.topicinfo;

import android.view.View;

class HideProgressRunnable implements Runnable {
    final PlayerCallback owner;

    HideProgressRunnable(PlayerCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.view.playBtn.setVisibility(View.GONE);
        this.owner.view.pauseBtn.setVisibility(View.VISIBLE);
    }
}
