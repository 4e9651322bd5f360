package com.qihoo.gamehome.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the game card once its fade-out ends, so isHidden is true and the next game fades in.
 */
class FadeOutAnimationListener implements Animation.AnimationListener {

    final FadeOutRunnable fadeTask;

    FadeOutAnimationListener(FadeOutRunnable fadeTask) {
        this.fadeTask = fadeTask;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fadeTask.gameItem.setVisibility(View.GONE);
    }
}
