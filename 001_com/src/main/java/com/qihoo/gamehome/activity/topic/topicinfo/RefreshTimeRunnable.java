/*
 * Stops the shared player, writes the current item's duration and elapsed seconds into the time
 * label, then calls playCurrent.
 */
package com.qihoo.gamehome.activity.topic.topicinfo;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.player.PlayerManager;

class RefreshTimeRunnable implements Runnable {
    final ContinousPlayView view;

    RefreshTimeRunnable(ContinousPlayView view) {
        this.view = view;
    }

    @Override
    public void run() {
        String format = this.view.getContext().getString(R.string.continus_play_time);
        // Unlike RefreshPlayTimeRunnable, this leaves the visibility of the label and loading
        // layout unchanged and stops the player first.
        PlayerManager.getInstance(this.view.getContext()).stop();
        String timeText = String.format(format, new Object[]{Integer.valueOf(((PlayItem)this.view.playList.get(this.view.currentIndex)).duration / 1000), Integer.valueOf(this.view.elapsedSeconds)});
        this.view.timeTv.setText(timeText);
        this.view.playCurrent();
    }
}
