/*
 * Binds one friend row: it sets the avatar or a gray fallback, then, for Notice items, stores the
 * friend and fills in the name, the HTML score text and the rank. friend is assigned before
 * bindFriend runs because setRank and the row click listener read it from this holder.
 */
package com.qihoo.gamehome.activity.friend.topfriend;

import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.model.Notice;

public class FriendViewHolder {

    final FriendListAdapter adapter;

    public FriendItemViews views;

    public Notice friend;

    public FriendViewHolder(FriendListAdapter adapter, View row) {
        this.adapter = adapter;
        views = new FriendItemViews(this, row);
    }

    private void setAvatar(int position, Bitmap image) {
        if (image != null) {
            views.avatarView.setImageBitmap(image);
        } else {
            views.avatarView.setImageResource(R.drawable.avatar_fb_gray);
        }
    }

    public void bind(int position, Bitmap avatar, Object info) {
        setAvatar(position, avatar);

        if (info instanceof Notice) {
            friend = (Notice) info;
            bindFriend(position, friend);
        }
    }

    private void bindFriend(int position, Notice friend) {
        views.nameView.setTextOptimized(friend.title);
        // The score text is the Notice content placed into game_friend_score and parsed as HTML.
        // count2 is the rank that appendFriends numbered.
        views.scoreView.setTextOptimized(Html.fromHtml(adapter.activity.getString(R.string.game_friend_score, friend.content)));
        views.setRank(friend.count2);
    }
}
