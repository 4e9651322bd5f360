/*
 * Click handler for the cancel button. It returns the screen to browse mode, but only when no
 * deletion is running.
 */
package com.qihoo.gamehome.activity.friend.deletefriend;

import android.view.View;

class CancelClickListener implements View.OnClickListener{
	final FriendListActivity activity;
	
	CancelClickListener(FriendListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if(!activity.deleting){
			activity.setManageMode(true);
		}
	}
}
