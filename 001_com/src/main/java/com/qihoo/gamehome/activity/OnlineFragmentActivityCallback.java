/*
 * Retry callback that handles each retry request by calling reload on the online fragment
 * activity.
 */
package com.qihoo.gamehome.activity;

import com.qihoo.gamehome.ui.RetryCallback;

class OnlineFragmentActivityCallback implements RetryCallback {

	OnlineFragmentActivityCallback(AbsOnlineFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRetry() {
		activity.reload();
	}
	
	final AbsOnlineFragmentActivity activity;
}
