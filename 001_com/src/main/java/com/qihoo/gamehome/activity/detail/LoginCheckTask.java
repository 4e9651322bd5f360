/*
 * Opens the comment screen when ensureLoggedIn finds a stored account. Otherwise login has been
 * started and FragmentAccountCallback takes over.
 */
package com.qihoo.gamehome.activity.detail;

class LoginCheckTask implements Runnable {
    final FragmentJsCallback callback;

    LoginCheckTask(FragmentJsCallback fragmentJsCallback) {
        this.callback = fragmentJsCallback;
    }

    @Override
    public void run() {
        if (this.callback.ensureLoggedIn()) {
            this.callback.fragment.startCommentActivity();
        }
    }
}
