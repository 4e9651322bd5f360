package com.qihoo.gamehome.activity;

import android.view.animation.Animation;

/**
 * The blank tip's fade-in in showBlankView; the tip is already visible, so nothing is left to do.
 */
class FadeInListener implements Animation.AnimationListener {

    final DownloadManagerActivity activity;

    FadeInListener(DownloadManagerActivity activity) {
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
    }
}
