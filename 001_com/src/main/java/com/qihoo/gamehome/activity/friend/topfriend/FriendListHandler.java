/*
 * Handles message 1, which updateFooter sends once no more data remains, by removing the list
 * footer. All other messages are ignored.
 */
package com.qihoo.gamehome.activity.friend.topfriend;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

class FriendListHandler extends Handler {
    final TopFriendListActivity activity;

    FriendListHandler(TopFriendListActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.removeFooter();
        }
    }
}
