/*
 * Hides the status window when run; posted 500 ms after an APN icon tap.
 */
package com.qihoo.gamehome.ui;

class StatusApnDismissRunnable implements Runnable {
    final FloatingStatusWindow statusWindow;

    StatusApnDismissRunnable(FloatingStatusWindow window) {
        statusWindow = window;
    }

    @Override
    public void run() {statusWindow.hide();}
}
