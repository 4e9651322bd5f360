/*
 * Login callback for the comment screen: a successful login shows the current nickname, and a
 * failed one closes the screen through its back handler unless the application still reports a
 * login in progress for that activity. The remaining callbacks do nothing.
 */
package com.qihoo.gamehome.activity;

import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.LoginListener;
import com.qihoo.gamehome.accountcenter.login.LoginManager;

class CommentLoginListener
    implements LoginListener
{
    final CommentActivity activity;

    CommentLoginListener(CommentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess()
    {
        this.activity.showUserName(LoginManager.getNickname(this.activity));
    }

    @Override
    public void onLoginFailed() {
        if (!GameHomeApplication.isActivityLoginInProgress(this.activity))
            this.activity.onBackButtonClick(null);
    }

    @Override
    public void onLoginStart() {
    }

    @Override
    public void onUserChanged(boolean cleared) {
    }

    @Override
    public void onUserInfoLoaded() {
    }

    @Override
    public void onLogout() {
    }
}
