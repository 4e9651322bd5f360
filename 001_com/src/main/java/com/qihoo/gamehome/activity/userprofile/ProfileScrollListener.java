/*
 * Requests the next feed page through UserProfileActivity.loadMore whenever LoadMoreScrollListener
 * calls onLoadMore.
 */
package com.qihoo.gamehome.activity.userprofile;

import android.view.View;

import com.qihoo.gamehome.adapter.LoadMoreScrollListener;
import com.qihoo.gamehome.adapter.ScrollAdapter;
import com.qihoo.gamehome.utils.AppUtils;

class ProfileScrollListener extends LoadMoreScrollListener {
	final UserProfileActivity activity;

	ProfileScrollListener(UserProfileActivity activity, ScrollAdapter adapter) {
		super(adapter);
		this.activity = activity;
	}

	@Override
	protected void onLoadMore() {
		// Skips only when offline and the footer is already visible; in every other case
		// loadMore's own checks of loading and feedEndReached decide.
		if (!AppUtils.isNetworkAvailable(activity) && activity.refreshFooter.getVisibility() == View.VISIBLE) {
			return;
		}
		activity.loadMore();
	}
}
