/*
 * Scroll listener for the play tab that passes the scroll adapter to LoadMoreScrollListener and
 * keeps a reference to the activity.
 */
package com.qihoo.gamehome.activity;

import com.qihoo.gamehome.adapter.LoadMoreScrollListener;
import com.qihoo.gamehome.adapter.ScrollAdapter;

class TabPlayLoadTask2 extends LoadMoreScrollListener {
	TabPlayLoadTask2(TabPlayActivity activity, ScrollAdapter scrollAdapter) {
		super(scrollAdapter);
		this.activity = activity;
	}

	@Override
	protected void onLoadMore() {
		
	}

    final TabPlayActivity activity;
}
