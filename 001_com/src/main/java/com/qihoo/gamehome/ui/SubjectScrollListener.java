/*
 * Loads the next subject page when its base class calls onLoadMore, unless the server has already
 * sent its last page.
 */
package com.qihoo.gamehome.ui;

import com.qihoo.gamehome.adapter.LoadMoreScrollListener;

class SubjectScrollListener extends LoadMoreScrollListener {

	final SubjectListPopup popup;

	SubjectScrollListener(SubjectListPopup popup) {
		this.popup = popup;
	}

	@Override
	protected void onLoadMore() {
		if (!popup.noMoreData) {
			popup.loadMore();
		}
	}
}
