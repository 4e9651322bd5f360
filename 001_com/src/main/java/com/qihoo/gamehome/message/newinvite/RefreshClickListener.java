/*
 * Retries from the full-screen retry view at offset messageCount. Local invite records are cleared
 * only when the network is up, as in loadMessages.
 */
package com.qihoo.gamehome.message.newinvite;

import android.view.View;

import com.qihoo.gamehome.utils.AppUtils;

class RefreshClickListener implements View.OnClickListener {
	final GameInviteMessageActivity activity;

	RefreshClickListener(GameInviteMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadPage(false);
		if (AppUtils.isNetworkAvailable(activity)) {
			activity.appendStepExtra(activity.getIntent());
		}
	}
}
