/*
 * Scheduled by the coin window to slide the big coin away, but only while its floating view still
 * exists and is on screen.
 */
package com.qihoo.gamehome.ui;

class FloatingCoinHideRunnable implements Runnable {

    final FloatingCoinWindow coinWindow;

    FloatingCoinHideRunnable(FloatingCoinWindow window) {
        coinWindow = window;
    }

    @Override
    public void run() {
        if (coinWindow.floatingView == null) {
            return;
        }
        if (!coinWindow.floatingView.isShown()) {
            return;
        }

        coinWindow.slideAwayBigCoin();
    }
}
