/*
 * Shows the loading layout and hides the time label, writes the current item's duration and
 * elapsed seconds into that hidden label, then calls playCurrent.
 */
package com.qihoo.gamehome.activity.topic.topicinfo;

import android.view.View;

import com.qihoo.gamecenter.R;

class RefreshPlayTimeRunnable implements Runnable {
    final ContinousPlayView view;

    RefreshPlayTimeRunnable(ContinousPlayView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.loadingLayout.setVisibility(View.VISIBLE);
        this.view.timeTv.setVisibility(View.GONE);
        // The format takes duration / 1000 first and elapsedSeconds second; a 30000 ms item after
        // 12 s gives 30 and 12.
        String timeText = String.format(this.view.getContext().getString(R.string.continus_play_time), new Object[]{Integer.valueOf(((PlayItem)this.view.playList.get(this.view.currentIndex)).duration / 1000), Integer.valueOf(this.view.elapsedSeconds)});
        this.view.timeTv.setText(timeText);
        this.view.playCurrent();
    }
}
