/*
 * Retry callback that reloads an online activity's content by calling its loadData method.
 */
package com.qihoo.gamehome.activity;

import com.qihoo.gamehome.ui.RetryCallback;

class OnlineActivityCallback implements RetryCallback {

	OnlineActivityCallback(AbsOnlineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRetry() {
		activity.loadData();
	}
	
	final AbsOnlineActivity activity;
}
