/*
 * Click listener on a row's mark image that opens the profile of the holder's current friend, both
 * in and out of edit mode. An unbound row ignores the click.
 */
package com.qihoo.gamehome.activity.friend.manager;

import android.view.View;

class HeadshotClickListener implements View.OnClickListener {
	final FriendItemHolder holder;
	final FriendManagerAdapter adapter;

	HeadshotClickListener(FriendItemHolder friendItemHolder,
			FriendManagerAdapter friendManagerAdapter) {
		holder = friendItemHolder;
		adapter = friendManagerAdapter;
	}

	@Override
	public void onClick(View v) {
		if (holder.friend != null) {
			holder.openProfile(holder.friend.userId);
		}
	}
}
