/*
 * Starts the server-side clear-all when the right button of the dialog built in onDeleteMessage is
 * pressed.
 */
package com.qihoo.gamehome.message.newinvite;

import android.view.View;

import com.qihoo.gamehome.ui.ButtonCallback;

class DeleteConfirmListener implements ButtonCallback {
	final GameInviteMessageActivity activity;

	DeleteConfirmListener(GameInviteMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.clearAllMessages();
	}
}
