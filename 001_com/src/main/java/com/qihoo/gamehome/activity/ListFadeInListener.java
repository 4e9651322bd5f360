package com.qihoo.gamehome.activity;

import android.view.animation.Animation;

/**
 * The list's fade-in in showListView; the list is already visible, so nothing is left to do.
 */
class ListFadeInListener implements Animation.AnimationListener {

    final DownloadManagerActivity activity;

    ListFadeInListener(DownloadManagerActivity activity) {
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
