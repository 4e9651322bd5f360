/*
 * Click handler for the change button in the friend list footer; each click asks the owning
 * fragment to fetch another suggestion page through loadFriends.
 */
package com.qihoo.gamehome.activity.friend;

import android.view.View;

class ChangeFriendsListener implements View.OnClickListener {
    final FriendListCallback callback;

    ChangeFriendsListener(FriendListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        this.callback.fragment.loadFriends();
    }
}
