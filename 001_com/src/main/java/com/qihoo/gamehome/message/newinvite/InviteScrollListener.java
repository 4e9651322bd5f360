/*
 * Requests the next page when LoadMoreScrollListener signals the end of the list, switching the
 * footer to its spinner first. Once noMoreData is set, nothing happens.
 */
package com.qihoo.gamehome.message.newinvite;

import com.qihoo.gamehome.adapter.LoadMoreScrollListener;
import com.qihoo.gamehome.adapter.ScrollAdapter;

class InviteScrollListener extends LoadMoreScrollListener {
	final GameInviteMessageActivity activity;

	InviteScrollListener(GameInviteMessageActivity activity, ScrollAdapter adapter) {
		super(adapter);
		this.activity = activity;
	}

	@Override
	protected void onLoadMore() {
		if (!activity.noMoreData) {
			activity.updateFooter(true, true);
			activity.loadPage(false);
		}
	}
}
