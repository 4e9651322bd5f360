/*
 * Runnable posted on pause: shows the play button and hides the pause button; the caller removes
 * the timer message separately.
 */
package com.qihoo.gamehome.activity.topic.topicinfo;

import android.view.View;

class ShowProgressRunnable implements Runnable {
    final PlayerCallback owner;

    ShowProgressRunnable(PlayerCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.view.playBtn.setVisibility(View.VISIBLE);
        this.owner.view.pauseBtn.setVisibility(View.GONE);
    }
}
