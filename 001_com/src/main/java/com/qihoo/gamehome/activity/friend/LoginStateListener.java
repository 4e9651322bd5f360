/*
 * Reacts to login events for FriendFragment. A user change is handled exactly like a login
 * success: the tip is hidden, the suggestion offset is reset to 0, and data reloads. While no
 * cached games have arrived it loads the cache plus suggestions; otherwise it runs a full
 * onRefresh. A failed login shows the tip only when no login is still in progress, and loaded user
 * info always shows it.
 */
package com.qihoo.gamehome.activity.friend;

import android.view.View;

import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.LoginListener;

class LoginStateListener implements LoginListener {
    final FriendFragment fragment;

    LoginStateListener(FriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUserChanged(boolean result) {
        onLoginSuccess();
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onLoginSuccess() {
        this.fragment.tipsLayout.setVisibility(View.GONE);
        this.fragment.offset = 0;
        if (this.fragment.fromLocal) {
            this.fragment.loadFromCache();
            this.fragment.loadFriends();
            return;
        }
        this.fragment.onRefresh();
    }

    @Override
    public void onLoginFailed() {
        if (!GameHomeApplication.isActivityLoginInProgress(this.fragment.activity)) {
            this.fragment.showNoLoginTips();
        }
    }

    @Override
    public void onUserInfoLoaded() {
        this.fragment.showNoLoginTips();
    }

    @Override
    public void onLoginStart() {
    }
}
