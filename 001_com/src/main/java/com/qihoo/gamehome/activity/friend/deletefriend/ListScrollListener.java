/*
 * Scroll listener that turns the base class's load-more signal into FriendListActivity.loadMore,
 * which skips the fetch while loading or after the last page.
 */
package com.qihoo.gamehome.activity.friend.deletefriend;

import com.qihoo.gamehome.adapter.LoadMoreScrollListener;
import com.qihoo.gamehome.adapter.ScrollAdapter;

class ListScrollListener extends LoadMoreScrollListener{
	final FriendListActivity activity;
	
	ListScrollListener(FriendListActivity activity, ScrollAdapter adapter){
		super(adapter);
		this.activity = activity;
	}
	
	@Override
	protected void onLoadMore() {
		activity.loadMore();
	}

}
