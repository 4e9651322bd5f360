/*
 * Callback for a bind-status request on a suggested friend. On success it sets the friend's liked
 * flag, which shows the added button the next time the row is bound. Failure changes nothing.
 */
package com.qihoo.gamehome.activity.friend;

import com.qihoo.gamehome.accountcenter.login.ActionCallback;
import com.qihoo.gamehome.model.Comment;

class AddFriendCallback implements ActionCallback {
	final SuggestedFriendAdapter adapter;
	final Comment friend;

	AddFriendCallback(SuggestedFriendAdapter suggestedFriendAdapter, Comment comment) {
		adapter = suggestedFriendAdapter;
		friend = comment;
	}

	@Override
	public void onSuccess() {
		friend.liked = true;
	}

	@Override
	public void onFailure() {
		
	}
}
