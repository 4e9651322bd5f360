/*
 * Loads the next page when the base listener reports the end of the list, but only while the
 * activity's hasMore flag is false, showing the footer progress first.
 */
package com.qihoo.gamehome.activity.lookmessage.lfriendmsg;

import com.qihoo.gamehome.adapter.LoadMoreScrollListener;
import com.qihoo.gamehome.adapter.ScrollAdapter;

class ScrollListener extends LoadMoreScrollListener {
    
	final GameLFriendMessageActivity activity;

	ScrollListener(GameLFriendMessageActivity activity, ScrollAdapter scrollAdapter) {
		super(scrollAdapter);
		this.activity = activity;
	}
	
	@Override
	protected void onLoadMore() {
		if (!activity.hasMore) {
			activity.updateFooter(true, true);
			activity.loadMessages(false);
		}
	}
	
}
