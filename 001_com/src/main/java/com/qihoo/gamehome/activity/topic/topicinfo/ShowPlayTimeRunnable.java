/*
 * Runnable posted after a player error: hides the loading layout and shows the time label reset to
 * zero duration and zero elapsed seconds.
 */
package com.qihoo.gamehome.activity.topic.topicinfo;

import android.view.View;

import com.qihoo.gamecenter.R;

class ShowPlayTimeRunnable implements Runnable {
    final PlayerCallback owner;

    ShowPlayTimeRunnable(PlayerCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.view.loadingLayout.setVisibility(View.GONE);
        this.owner.view.timeTv.setVisibility(View.VISIBLE);
        String timeText = String.format(this.owner.view.getContext().getString(R.string.continus_play_time), new Object[]{Integer.valueOf(0), Integer.valueOf(0)});
        this.owner.view.timeTv.setText(timeText);
        // The controls go back to the play button so the user can start again.
        this.owner.view.playBtn.setVisibility(View.VISIBLE);
        this.owner.view.pauseBtn.setVisibility(View.GONE);
    }
}
