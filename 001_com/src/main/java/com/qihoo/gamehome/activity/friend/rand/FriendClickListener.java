/*
 * Opens the profile of the qid captured when the row was bound, but only while the adapter holds
 * an item list.
 */
package com.qihoo.gamehome.activity.friend.rand;

import android.view.View;

class FriendClickListener implements View.OnClickListener {
	final FriendListAdapter adapter;
	final String qid;

	FriendClickListener(FriendListAdapter adapter, String qid) {
		this.adapter = adapter;
		this.qid = qid;
	}

	@Override
	public void onClick(View view) {
		if (adapter.items != null) {
			adapter.openProfile(this.qid);
		}
	}

}
