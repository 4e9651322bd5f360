/*
 * Delete button handler that only opens the confirmation dialog through showDeleteDialog; nothing
 * is deleted until that dialog is confirmed.
 */
package com.qihoo.gamehome.activity.friend.manager;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {

	final FriendManagerActivity activity;

	DeleteClickListener(FriendManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showDeleteDialog();
	}

}
