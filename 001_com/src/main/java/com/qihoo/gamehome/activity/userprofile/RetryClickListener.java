/*
 * Handles the footer's retry button: shows the spinner at once, then starts the next page load
 * after a delay.
 */
package com.qihoo.gamehome.activity.userprofile;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

	final UserProfileActivity activity;

	RetryClickListener(UserProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showRefreshFooter(true, true);
		// loadMore runs 500 ms later through RetryRunnable and does nothing if a page is already
		// loading.
		v.postDelayed(new RetryRunnable(this), 500);
	}
}
