/*
 * Hides the status window when run; posted 500 ms after a Wi-Fi icon tap.
 */
package com.qihoo.gamehome.ui;

class StatusWifiDismissRunnable implements Runnable {
    final FloatingStatusWindow statusWindow;

    StatusWifiDismissRunnable(FloatingStatusWindow window) {
        statusWindow = window;
    }

    @Override
    public void run() {statusWindow.hide();}
}
