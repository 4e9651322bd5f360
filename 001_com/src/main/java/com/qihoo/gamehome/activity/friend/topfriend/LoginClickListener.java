/*
 * Handles clicks on the not-logged-in view by starting the login flow. Once login succeeds, the
 * list reloads through the login callback.
 */
package com.qihoo.gamehome.activity.friend.topfriend;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
    final TopFriendListActivity activity;
    LoginClickListener(TopFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openLogin();
    }
}
