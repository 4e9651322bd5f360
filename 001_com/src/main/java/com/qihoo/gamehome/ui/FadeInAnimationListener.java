package com.qihoo.gamehome.ui;

import android.view.animation.Animation;

/**
 * Ends the small coin's fade-in: the drag state starts afresh, as on the plain show path.
 */
class FadeInAnimationListener implements Animation.AnimationListener {

    final FloatingCoinWindow coinWindow;

    FadeInAnimationListener(FloatingCoinWindow window) {
        coinWindow = window;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        coinWindow.touchDownX = 0;
        coinWindow.touchDownY = 0;
        coinWindow.moved = false;
    }
}
