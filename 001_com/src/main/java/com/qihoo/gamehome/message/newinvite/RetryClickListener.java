/*
 * Retries the next page from the footer's retry button, switching the footer back to its spinner
 * first.
 */
package com.qihoo.gamehome.message.newinvite;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final GameInviteMessageActivity activity;

	RetryClickListener(GameInviteMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.updateFooter(true, true);
		activity.loadPage(false);
	}
}
