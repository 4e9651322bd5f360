/*
 * Message handler for the play tab that routes each message code to a TabPlayActivity method or
 * static dispatch method, passing the message along.
 */
package com.qihoo.gamehome.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

class TabPlayHandler extends Handler {
	public TabPlayHandler(TabPlayActivity activity) {
		// A soft reference lets the activity be reclaimed under memory pressure, after which every
		// message is ignored.
		activityRef = new SoftReference(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		// Every case checks this for null before acting, and unknown codes fall through to the
		// default and are ignored.
		TabPlayActivity activity = (TabPlayActivity) activityRef.get();

		switch (msg.what) {
		case 769:
			// Reload is skipped while the activity is paused; the other codes run even when
			// paused.
			if (activity != null && !activity.isPaused) {
				activity.reload();
			}
			break;

		case 100:
			if (activity != null) {
				TabPlayActivity.dispatchRefreshBubble(activity, msg);
			}
			break;

		case 1025:
			if (activity != null) {
				TabPlayActivity.dispatchCollectClick(activity, msg);
			}
			break;

		case 1026:
			if (activity != null) {
				TabPlayActivity.dispatchCoinCount(activity, msg);
			}
			break;

		case 1027:
			if (activity != null) {
				TabPlayActivity.dispatchCollectStatus(activity, msg);
			}
			break;

		case 1028:
			if (activity != null) {
				TabPlayActivity.dispatchRedPointMessage(activity, msg);
			}
			break;

		default:
			break;
		}
	}

	private SoftReference activityRef;
}
