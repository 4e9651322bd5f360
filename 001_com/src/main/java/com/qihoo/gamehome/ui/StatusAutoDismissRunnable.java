/*
 * Auto-hide for the status window: hides it only if its floating view still exists and is shown,
 * otherwise does nothing.
 */
package com.qihoo.gamehome.ui;

class StatusAutoDismissRunnable implements Runnable {

    final FloatingStatusWindow statusWindow;

    StatusAutoDismissRunnable(FloatingStatusWindow window) {
        statusWindow = window;
    }

    @Override
    public void run() {
        if (statusWindow.floatingView == null) {
            return;
        }
        if (!statusWindow.floatingView.isShown()) {
            return;
        }
        statusWindow.hide();
    }
}
