package com.qihoo.gamehome.activity.lookmessage;

import com.qihoo.gamehome.adapter.LoadMoreScrollListener;
import com.qihoo.gamehome.adapter.ScrollAdapter;

/**
 * Asks for the next page of topic notices near the end of the list until the last page came.
 */
class TopicMessageScrollListener extends LoadMoreScrollListener {

	final TopicMessageActivity activity;

	TopicMessageScrollListener(TopicMessageActivity activity, ScrollAdapter scrollAdapter) {
		super(scrollAdapter);
		this.activity = activity;
	}

	@Override
	protected void onLoadMore() {
		if (!activity.hasMore) {
			activity.loadMessages(false);
		}
	}
}
