package com.qihoo.gamehome.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * The list's fade-out in showBlankView: the list is hidden once it has faded.
 */
class FadeOutListener implements Animation.AnimationListener {

    final DownloadManagerActivity activity;

    FadeOutListener(DownloadManagerActivity activity) {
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
        activity.listView.setVisibility(View.GONE);
    }
}
