/*
 * Result listener that initList adds to LoginManager and onReleaseView removes. Each callback
 * ignores the list and error code it is given and reloads the screen through refresh.
 */
package com.qihoo.gamehome.activity.friend.manager;

import com.qihoo.gamehome.accountcenter.login.ResultListener;

import java.util.List;

class FriendDataListener implements ResultListener {

	final FriendManagerActivity activity;

	FriendDataListener(FriendManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(List friends, int errorCode) {
		// 刷新当前界面列表
		activity.refresh();
	}

}
