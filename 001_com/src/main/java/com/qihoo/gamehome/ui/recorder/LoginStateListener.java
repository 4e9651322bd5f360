/*
 * Keeps RecorderView's bars in step with account events. Login success shows the record bar. A
 * failed login or loaded user info shows the login bar. The other events are ignored. RecorderView
 * registers this listener in init and removes it in onDetachedFromWindow.
 */
package com.qihoo.gamehome.ui.recorder;

import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.LoginListener;

// 登陆状态监控
class LoginStateListener implements LoginListener {
    final RecorderView recorderView;

    LoginStateListener(RecorderView recorderView) {
        this.recorderView = recorderView;
    }

    @Override
    public void onUserChanged(boolean switchSuccess) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onLoginStart() {

    }

    @Override
    public void onLoginSuccess() {
        recorderView.showRecordBar();
    }

    @Override
    public void onLoginFailed() {
        // The login bar is not shown after a failure while the host activity still has a login in
        // progress.
        if (!GameHomeApplication.isActivityLoginInProgress(recorderView.activity)) {
            recorderView.showLoginBar();
        }
    }

    @Override
    public void onUserInfoLoaded() {
        recorderView.showLoginBar();
    }
}
