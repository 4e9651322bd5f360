/*
 * Scroll listener that asks a subclass for more data once scrolling stops within eight items of
 * the end. onScroll only records whether the end is near. onScrollStateChanged forwards each state
 * to the optional ScrollAdapter, passes it the list when idle, and then triggers onLoadMore.
 */
package com.qihoo.gamehome.adapter;

import android.widget.AbsListView;

public abstract class LoadMoreScrollListener implements AbsListView.OnScrollListener {

	private ScrollAdapter scrollCallback;

	private boolean atBottom = false;

	public LoadMoreScrollListener() {
	}

	public LoadMoreScrollListener(ScrollAdapter scrollCallback) {
		this.scrollCallback = scrollCallback;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// With 50 items, first visible 35 and 10 visible, 50 < 53, so atBottom is true; with first
		// visible 30, 50 < 48 is false.
		if (totalItemCount < (firstVisibleItem + visibleItemCount + 8)) {
			// 当到达最后8个item
			atBottom = true;
		} else {
			atBottom = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollCallback != null) {
			scrollCallback.setScrollState(scrollState);
			if(scrollState == SCROLL_STATE_IDLE){
				scrollCallback.bindListView(view);
			}
		}
		// This fires on every stop near the end, so repeated flings call onLoadMore again; the
		// subclass must filter duplicate loads.
		if(atBottom && scrollState == SCROLL_STATE_IDLE){
			onLoadMore();
		}
	}

	/**
	 * Called when scrolling stops near the end of the list, so more items can be loaded.
	 */
	protected abstract void onLoadMore();

}
