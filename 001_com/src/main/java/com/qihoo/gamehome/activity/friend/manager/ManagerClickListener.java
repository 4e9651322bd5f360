/*
 * Manager button handler that enters or leaves manage mode through toggleManage; the toggle is
 * ignored while a deletion runs.
 */
package com.qihoo.gamehome.activity.friend.manager;

import android.view.View;

class ManagerClickListener implements View.OnClickListener {

	final FriendManagerActivity activity;

	ManagerClickListener(FriendManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleManage();
	}

}
