/*
 * Handles a pull-to-refresh on the profile list, acting only when the list's current mode is 1.
 */
package com.qihoo.gamehome.activity.userprofile;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.supports.PTR.lib.OnPullRefreshListener;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.CustomToast;

/**
 * 下拉刷新
 */
  class ProfileRefreshListener implements OnPullRefreshListener {
	final UserProfileActivity activity;

	ProfileRefreshListener(UserProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		if (activity.refreshListView.getCurrentMode() == 1) {
			if (AppUtils.isNetworkAvailable(activity)) {
				activity.onRefreshTriggered();
			} else {
				CustomToast.show(activity, R.string.error_tips);
				// Without a network the refresh is ended at once, so the pull indicator does not
				// stay on screen.
				activity.refreshListView.onRefreshComplete();
			}
		}
	}
}
