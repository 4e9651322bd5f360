/*
 * Click handler for the delete button. It opens the confirmation dialog, and the deletion itself
 * waits for that dialog's confirm button.
 */
package com.qihoo.gamehome.activity.friend.deletefriend;

import android.view.View;

class CommitClickListener implements View.OnClickListener{
	final FriendListActivity activity;
	
	CommitClickListener(FriendListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.showDeleteConfirm();
	}
}
