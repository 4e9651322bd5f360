/*
 * Row click listener. Outside edit mode it opens the bound friend's profile; in edit mode it
 * toggles that friend's mark through the holder. A row with no bound friend ignores clicks.
 */
package com.qihoo.gamehome.activity.friend.manager;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final FriendItemHolder holder;
	final FriendManagerAdapter adapter;

	ItemClickListener(FriendItemHolder friendItemHolder,
			FriendManagerAdapter friendManagerAdapter) {
		holder = friendItemHolder;
		adapter = friendManagerAdapter;
	}

	@Override
	public void onClick(View v) {
		if (holder.friend != null) {
			if (!holder.adapter.editMode) {
				holder.openProfile(holder.friend.userId);
			} else {
				holder.toggleSelected();
			}
		}
	}
}
