/*
 * Applies one page result: appends the rows, detects the last page, chooses the list, empty or
 * retry state and refreshes the adapter.
 */
package com.qihoo.gamehome.message.newinvite;

import com.qihoo.gamehome.message.MessageCallback;

import java.util.List;

class InviteLoadCallback implements MessageCallback {
	final GameInviteMessageActivity activity;
	final boolean reset;

	InviteLoadCallback(GameInviteMessageActivity activity, boolean reset) {
		this.activity = activity;
		this.reset = reset;
	}

	@Override
	public void onResult(List result, int code) {
		activity.appendMessages(result, reset);

		// A successful page with fewer than 20 entries is the last one
		if (code == 0 && (result == null || result.size() < 20)) {
			activity.noMoreData = true;
			activity.sendFooterState(false, false);
		}

		// Example: a failed load with 5 messages shown keeps the list and shows the footer's retry
		// row. With none shown and more data possible, the full-screen retry view appears.
		if (activity.messageCount > 0) {
			activity.showState(3, 11);
			if (code != 0) {
				activity.sendFooterState(true, false);
			}
		} else if (activity.noMoreData) {
			activity.showState(2, 11);
		} else if (code != 0) {
			activity.showState(1, 12);
		}

		activity.adapter.notifyDataSetChanged();
	}
}
