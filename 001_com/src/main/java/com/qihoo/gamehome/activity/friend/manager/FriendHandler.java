/*
 * Message hub for the friend manager screen. The broadcast receiver, the hint timer and the
 * adapter are all given this handler, and each message code calls one activity method on the
 * handler's thread.
 */
package com.qihoo.gamehome.activity.friend.manager;

import android.os.Handler;
import android.os.Message;

class FriendHandler extends Handler {

	final FriendManagerActivity activity;

	FriendHandler(FriendManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Once the activity is finishing, messages are dropped so no view is touched.
		if (activity.isActivityFinishing()) {
			return;
		}
		switch (msg.what) {
		case 2:
			// The hide timer is re-armed before the hint is hidden, so the next hint that appears
			// posts a fresh HideHintTask.
			activity.hintPending = true;
			activity.showHint(null);
			break;
		case 3:
			activity.updateDeleteButton();
			break;
		case 4:
			activity.onRefresh();
			break;
		case 5:
			activity.dismissDialog();
			break;
		default:
			break;
		}
	}

}
