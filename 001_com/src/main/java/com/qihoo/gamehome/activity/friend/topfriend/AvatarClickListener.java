/*
 * Row click handler that opens the profile of the friend the row currently shows, passing the
 * friend's url field as the user id. Rows not yet bound to a friend do nothing.
 */
package com.qihoo.gamehome.activity.friend.topfriend;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {
    final FriendItemViews holder;
    final FriendViewHolder viewHolder;

    AvatarClickListener(FriendItemViews views, FriendViewHolder viewHolder) {
        this.holder = views;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        if (viewHolder.friend != null) {
            holder.openProfile(viewHolder.friend.url);
        }
    }
}
