/*
 * Click listener for a suggested-friend row's add button that hands its stored item to the
 * adapter's addFriend.
 */
package com.qihoo.gamehome.activity.friend;

import android.view.View;

import com.qihoo.gamehome.model.Comment;

class AddFriendClickListener implements View.OnClickListener {
	final SuggestedFriendAdapter adapter;
	final Object item;

	AddFriendClickListener(SuggestedFriendAdapter suggestedFriendAdapter,
			Object obj) {
		adapter = suggestedFriendAdapter;
		item = obj;
	}

	@Override
	public void onClick(View v) {
		// The adapter attaches this listener only to Comment items, so this cast holds.
		adapter.addFriend((Comment) item);
	}
}
