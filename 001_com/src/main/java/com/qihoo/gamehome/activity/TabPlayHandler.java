package com.qihoo.gamehome.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

/**
 * A SoftReference lets the activity be collected; once it is gone, every message is dropped.
 */
class TabPlayHandler extends Handler {
	public TabPlayHandler(TabPlayActivity activity) {
		activityRef = new SoftReference(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		TabPlayActivity activity = (TabPlayActivity) activityRef.get();

		switch (msg.what) {
		case 769:
			// Reload is skipped while the activity is stopped; the other codes run even when
			// stopped.
			if (activity != null && !activity.isStopped) {
				activity.reload();
			}
			break;

		case 100:
			if (activity != null) {
				activity.updateRedPoint(msg);
			}
			break;

		case 1025:
			if (activity != null) {
				activity.refreshBubble(msg);
			}
			break;

		case 1026:
			if (activity != null) {
				activity.handleCoinCount(msg);
			}
			break;

		case 1027:
			if (activity != null) {
				activity.handleCollectStatus(msg);
			}
			break;

		case 1028:
			if (activity != null) {
				activity.handleCollectClick(msg);
			}
			break;

		// Unlisted codes are ignored.
		default:
			break;
		}
	}

	private SoftReference activityRef;
}
