/*
 * Runs activity callbacks on the handler's thread. what 1 applies footer state from arg1 and arg2,
 * where 1 means true; what 257 passes the clicked AppInfo in obj to onMessageClicked. Other values
 * are ignored.
 */
package com.qihoo.gamehome.message.newinvite;

import android.os.Handler;
import android.os.Message;

import com.qihoo.gamehome.model.AppInfo;

import java.lang.ref.SoftReference;

class InviteHandler extends Handler {
	/**
	 * Holds the activity softly; a message handled after the activity is collected is dropped.
	 */
	private SoftReference activityRef;

	public InviteHandler(GameInviteMessageActivity activity) {
		activityRef = new SoftReference(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				GameInviteMessageActivity activity = (GameInviteMessageActivity)activityRef.get();
				if (activity != null) {
					activity.updateFooter(msg.arg1 == 1, msg.arg2 == 1);
				}
				break;

			case 257:
				activity = (GameInviteMessageActivity)activityRef.get();
				if (activity != null) {
					activity.onMessageClicked((AppInfo)msg.obj);
				}
				break;
		}
	}
}
