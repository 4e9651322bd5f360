/*
 * Runnable posted when the current item stops. It handles the end of the list, restores the idle
 * controls, halts the per-second timer, and moves to the next item if the current one reached its
 * end.
 */
package com.qihoo.gamehome.activity.topic.topicinfo;

import android.view.View;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.utils.CustomToast;

class PlayCompleteRunnable implements Runnable {
    final PlayerCallback owner;

    PlayCompleteRunnable(PlayerCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // On the last item, loadingFlag being set shows the already-last toast; otherwise
        // showLoading is called.
        if(this.owner.view.currentIndex == this.owner.view.playList.size() - 1) {
            if(this.owner.view.loadingFlag) {
                CustomToast.show(this.owner.view.getContext(), R.string.already_last_voice);
            } else {
                this.owner.view.showLoading();
            }
        }

        this.owner.view.loadingLayout.setVisibility(View.GONE);
        this.owner.view.timeTv.setVisibility(View.VISIBLE);
        this.owner.view.playBtn.setVisibility(View.VISIBLE);
        this.owner.view.pauseBtn.setVisibility(View.GONE);
        // Removing message 1 stops TimeHandler from rescheduling its once-a-second label update.
        this.owner.view.playerCallbackHelper.removeMessages(1);
        // The duration is divided by 1000 to compare whole seconds: with a duration of 15500 an
        // elapsed count of 15 or more calls playNext, while an earlier stop does not advance.
        if(this.owner.view.elapsedSeconds >= ((PlayItem)this.owner.view.playList.get(this.owner.view.currentIndex)).duration / 1000) {
            this.owner.view.playNext();
        }

    }
}
