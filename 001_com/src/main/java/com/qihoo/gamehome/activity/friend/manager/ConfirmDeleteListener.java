/*
 * Confirm-button callback of the delete dialog. A tap starts deleting the marked friends through
 * confirmDelete, which ignores repeats while a deletion is already running.
 */
package com.qihoo.gamehome.activity.friend.manager;

import android.view.View;

import com.qihoo.gamehome.ui.ButtonCallback;

class ConfirmDeleteListener implements ButtonCallback {

	final FriendManagerActivity activity;

	ConfirmDeleteListener(FriendManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.confirmDelete();
	}

}
