/*
 * Avatar-mark click handler that opens the profile of the row's current friend, using its url as
 * the qid. It does nothing before a friend is bound.
 */
package com.qihoo.gamehome.activity.friend.deletefriend;

import android.view.View;

class HeadshotClickListener implements View.OnClickListener{
	final FriendItemViews views;
	final FriendViewHolder holder;
	
	HeadshotClickListener(FriendItemViews views, FriendViewHolder holder){
		this.views = views;
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		if(views.holder.friend != null){
			views.openProfile(views.holder.friend.url);
		}
	}
}
