/*
 * Login listener that reloads the ranking from its first page when the user changes or a login
 * succeeds. Logout, failure, start and user-info events are ignored, so in those cases the list
 * keeps its old contents.
 */
package com.qihoo.gamehome.activity.friend.topfriend;

import com.qihoo.gamehome.LoginListener;

class FriendListCallback implements LoginListener {
    final TopFriendListActivity activity;

    FriendListCallback(TopFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserChanged(boolean anoynymous) {
        activity.refreshData();
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onLoginSuccess() {
        activity.refreshData();
    }

    @Override
    public void onLoginFailed() {
    }

    @Override
    public void onUserInfoLoaded() {
    }

    @Override
    public void onLoginStart() {
    }
}
