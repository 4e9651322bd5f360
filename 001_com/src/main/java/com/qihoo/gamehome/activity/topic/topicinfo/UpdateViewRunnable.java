/*
 * Runnable that puts the ContinousPlayView into its playing state for the current item: the pause
 * button is shown, the next and previous buttons are set from the item's position, and name, floor
 * and icon are filled from its PlayItem.
 */
package com.qihoo.gamehome.activity.topic.topicinfo;

import android.view.View;

import com.qihoo.gamecenter.R;

class UpdateViewRunnable implements Runnable {
    final ContinousPlayView view;

    UpdateViewRunnable(ContinousPlayView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Show pause, hide play.
        this.view.pauseBtn.setVisibility(View.VISIBLE);
        this.view.playBtn.setVisibility(View.GONE);
        // Next gets state 1 only on the last item while loadingFlag is set, otherwise 2; with 5
        // items, index 4 and loadingFlag true gives 1.
        if(this.view.loadingFlag && this.view.currentIndex == this.view.playList.size() - 1) {
            this.view.setNextButtonState(1);
        } else {
            this.view.setNextButtonState(2);
        }

        // Previous gets state 1 only on the first item and 2 anywhere else.
        if(this.view.currentIndex == 0) {
            this.view.setPreviousButtonState(1);
        } else {
            this.view.setPreviousButtonState(2);
        }
        this.view.nameTv.setText(((PlayItem)this.view.playList.get(this.view.currentIndex)).name);
        this.view.floorTv.setText(((PlayItem)this.view.playList.get(this.view.currentIndex)).floor);
        // gbox_icon is passed to loadIcon with the item's iconUrl.
        this.view.headerIcon.loadIcon(((PlayItem)this.view.playList.get(this.view.currentIndex)).iconUrl, R.drawable.gbox_icon);
    }
}
