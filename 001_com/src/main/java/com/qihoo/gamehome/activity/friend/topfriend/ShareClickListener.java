/*
 * Share button handler that passes the activity and its game name to ShareHelper.shareToTopFriend.
 */
package com.qihoo.gamehome.activity.friend.topfriend;

import android.view.View;

import com.qihoo.gamehome.share.ShareHelper;

class ShareClickListener implements View.OnClickListener {
    final TopFriendListActivity activity;
    ShareClickListener(TopFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ShareHelper.shareToTopFriend(activity, activity.gameName);
    }
}
