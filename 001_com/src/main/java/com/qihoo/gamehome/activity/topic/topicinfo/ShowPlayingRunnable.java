/*
 * Runnable posted when the current item starts: shows the time label and pause button, hides the
 * loading layout and play button, and sends message 1 to start TimeHandler's per-second label
 * update.
 */
package com.qihoo.gamehome.activity.topic.topicinfo;

import android.view.View;

class ShowPlayingRunnable implements Runnable {
    final PlayerCallback owner;

    ShowPlayingRunnable(PlayerCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.view.loadingLayout.setVisibility(View.GONE);
        this.owner.view.timeTv.setVisibility(View.VISIBLE);
        this.owner.view.playBtn.setVisibility(View.GONE);
        this.owner.view.pauseBtn.setVisibility(View.VISIBLE);
        this.owner.view.playerCallbackHelper.sendEmptyMessage(1);
    }
}
