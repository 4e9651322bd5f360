/*
 * Row click handler that toggles the friend's checked state. toggleCheck decides whether selection
 * mode and the 100 limit allow it.
 */
package com.qihoo.gamehome.activity.friend.deletefriend;

import android.view.View;

class ItemClickListener implements View.OnClickListener{
	final FriendItemViews views;
	final FriendViewHolder holder;
	
	ItemClickListener(FriendItemViews views, FriendViewHolder holder){
		this.views = views;
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		views.toggleCheck();
	}
	
}
