/*
 * Manage-button click handler that switches the list into selection mode, showing the checkboxes
 * and the delete bar.
 */
package com.qihoo.gamehome.activity.friend.deletefriend;

import android.view.View;

class ManagerClickListener implements View.OnClickListener{
	final FriendListActivity activity;
	
	ManagerClickListener(FriendListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.setManageMode(false);
	}
}
