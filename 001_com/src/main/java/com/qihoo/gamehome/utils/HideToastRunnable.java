/*
 * Calls hide on its CustomToast; show posts it to end each display.
 */
package com.qihoo.gamehome.utils;

class HideToastRunnable implements Runnable {
    final CustomToast toast;

    HideToastRunnable(CustomToast toast) {
        this.toast = toast;
    }

    @Override
    public void run() {
        toast.hide();
    }
}
