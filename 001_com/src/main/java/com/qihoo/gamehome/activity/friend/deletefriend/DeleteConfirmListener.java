/*
 * Confirm-button callback of the delete dialog. It starts a background deletion of the checked
 * friends with the activity as result listener, then locks the list until onDeleteResult unlocks
 * it.
 */
package com.qihoo.gamehome.activity.friend.deletefriend;

import android.view.View;

import com.qihoo.gamehome.ui.ButtonCallback;

import java.util.List;

class DeleteConfirmListener implements ButtonCallback{
	final FriendListActivity activity;
	
	DeleteConfirmListener(FriendListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		List list = activity.adapter.getItems();
		FriendDeleter deleter = new FriendDeleter(activity);
		deleter.deleteFriends(list, activity);
		if(activity.adapter != null){
		    activity.deleting = true;
		    activity.adapter.setLocked(activity.deleting);
		}
	}
}
