package com.qihoo.gamehome.ui;

import android.view.animation.Animation;

/**
 * Once the big hint has slid away, asks the handler to show the small coin.
 */
class SlideAwayAnimationListener implements Animation.AnimationListener {

    final FloatingCoinWindow coinWindow;

    SlideAwayAnimationListener(FloatingCoinWindow window) {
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
        if (coinWindow.handler != null) {
            coinWindow.handler.sendEmptyMessage(FloatingCoinHandler.MSG_TYPE_SHOW_COIN_VIEW);
        }
    }
}
