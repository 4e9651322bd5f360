/*
 * Click listener that pauses the shared player when the list is not empty and the elapsed whole
 * seconds are still below the current item's duration, so a finished item is not paused.
 */
package com.qihoo.gamehome.activity.topic.topicinfo;

import android.view.View;

import com.qihoo.gamehome.player.PlayerManager;

class ProgressClickListener implements View.OnClickListener {
    final ContinousPlayView view;

    ProgressClickListener(ContinousPlayView view) {
        this.view = view;
    }

    @Override
    public void onClick(View clickedView) {
        if(this.view.playList.size() > 0) {
            if(this.view.elapsedSeconds < ((PlayItem)this.view.playList.get(this.view.currentIndex)).duration / 1000) {
                PlayerManager.getInstance(this.view.getContext()).pause();
            }
        }

    }
}
