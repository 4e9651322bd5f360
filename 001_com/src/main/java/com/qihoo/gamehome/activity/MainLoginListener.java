package com.qihoo.gamehome.activity;

import android.view.View;

import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.LoginListener;
import com.qihoo.gamehome.accountcenter.login.LoginPrefs;
import com.qihoo.gamehome.utils.prefs.BbsCookies;

class MainLoginListener implements LoginListener {

    final MainActivity activity;

    MainLoginListener(MainActivity activity) {
        this.activity = activity;
    }

    /*
     * （非 Javadoc）
     * @see com.qihoo.gamehome.LoginListener.onLoginSuccess
     */
    @Override
    public void onLoginSuccess() {
        activity.registerMessageReceiver();
        activity.refreshMessageBadge();
        // A completed login clears the auto-login flag; the login-cancel flags are reset after the
        // title bar update.
        activity.autoLoggedIn = false;
        activity.titleBar.updateUserItem(true);
        LoginPrefs.resetCancelFlags(activity);
    }

    @Override
    public void onLoginStart(){}

    /*
     * （非 Javadoc）
     * @see com.qihoo.gamehome.LoginListener.onLoginFailed
     */
    @Override
    public void onLoginFailed() {
        // A failure during a login the activity itself started keeps the auto-login flag; only
        // other failures clear it.
        if (!GameHomeApplication.isActivityLoginInProgress(activity)) {
            activity.autoLoggedIn = false;
        }
    }

    /*
     * （非 Javadoc）
     * @see com.qihoo.gamehome.LoginListener.onLogout
     */
    @Override
    public void onLogout() {
        // A nickname change is notified here (NickNameHandler); the user stays signed in.
    }

    /*
     * (non-Javadoc)
     * @see com.qihoo.gamehome.LoginListener#onUserChanged(boolean)
     */
    @Override
    public void onUserChanged(boolean active) {
        activity.titleBar.updateUserItem(true);
        activity.refreshMessageBadge();
        // A user switch keeps the logged-in state but clears the previous user's BBS cookies and
        // cancel flags.
        BbsCookies.clearBbsCookies(activity);
        LoginPrefs.resetCancelFlags(activity);
    }

    /*
     * (non-Javadoc)
     * @see com.qihoo.gamehome.LoginListener#onUserInfoLoaded()
     */
    @Override
    public void onUserInfoLoaded() {
        // Logout is notified here (logoutInternal): it hides the message badge, drops the BBS cookies and
        // switches to the invite tab.
        activity.titleBar.updateUserItem(false);
        activity.messageBadge.setVisibility(View.GONE);
        BbsCookies.clearBbsCookies(activity);
        activity.selectInviteTab();
    }
}
