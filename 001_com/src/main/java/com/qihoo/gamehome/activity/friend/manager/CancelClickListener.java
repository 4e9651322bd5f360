/*
 * Cancel button handler that leaves manage mode through toggleManage, the same call the manager
 * button makes.
 */
package com.qihoo.gamehome.activity.friend.manager;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final FriendManagerActivity activity;

	CancelClickListener(FriendManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleManage();
	}

}
