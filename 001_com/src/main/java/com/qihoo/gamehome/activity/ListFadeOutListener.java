package com.qihoo.gamehome.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * The blank tip's fade-out in showListView: the tip is hidden once it has faded.
 */
class ListFadeOutListener implements Animation.AnimationListener {

    final DownloadManagerActivity activity;

    ListFadeOutListener(DownloadManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.blankTipView.setVisibility(View.GONE);
    }
}
