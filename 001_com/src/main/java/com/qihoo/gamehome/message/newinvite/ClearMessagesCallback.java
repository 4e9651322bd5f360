/*
 * Handles the reply to a clear-all request. On code 0 it shows the empty tip, drops the adapter's
 * rows, zeroes the message count and removes the local invite records.
 */
package com.qihoo.gamehome.message.newinvite;

import com.qihoo.gamehome.message.MessageCallback;

import java.util.List;

class ClearMessagesCallback implements MessageCallback {
	final GameInviteMessageActivity activity;

	ClearMessagesCallback(GameInviteMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(List result, int code) {
		if (code == 0) {
			activity.showState(2, 11);
			activity.adapter.getItems().clear();
			activity.messageCount = 0;
			// The argument is not read by appendStepExtra, so null is passed here.
			activity.appendStepExtra(null);
		}
	}
}
