/*
 * Forwards the friend broadcast to the activity's handler as message 4 or 5, so the work runs in
 * FriendHandler rather than inside onReceive. Nothing is sent while the handler is null.
 */
package com.qihoo.gamehome.activity.friend.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FriendBroadcastReceiver extends BroadcastReceiver {

	final FriendManagerActivity activity;

	FriendBroadcastReceiver(FriendManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 好友广播：1 刷新列表，2 关闭对话框
		if (activity.handler != null) {
			// A missing extra counts as type 1. Any value other than 1 or 2 is ignored.
			final int iType = intent.getIntExtra("NOTIFICATION_360_FRIEND_BROADCAST_TYPE", 1);
			if (iType == 1) {
				activity.handler.sendEmptyMessage(4);
			} else if (iType == 2) {
				activity.handler.sendEmptyMessage(5);
			}
		}
	}

}
