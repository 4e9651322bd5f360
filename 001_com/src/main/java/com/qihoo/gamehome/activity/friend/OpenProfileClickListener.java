/*
 * Click listener for a whole suggested-friend row that opens UserProfileActivity for that item's
 * author, passed under the user_qid extra.
 */
package com.qihoo.gamehome.activity.friend;

import android.content.Intent;
import android.view.View;

import com.qihoo.gamehome.activity.userprofile.UserProfileActivity;
import com.qihoo.gamehome.model.Comment;

class OpenProfileClickListener implements View.OnClickListener {
	final SuggestedFriendAdapter adapter;
	final Object item;

	OpenProfileClickListener(SuggestedFriendAdapter suggestedFriendAdapter,
			Object obj) {
		adapter = suggestedFriendAdapter;
		item = obj;
	}

	@Override
	public void onClick(View v) {
		// The adapter's activity serves as both the context and the launcher. The item must be a
		// Comment, which the adapter ensures before attaching this listener.
		Intent intent = new Intent(adapter.activity, UserProfileActivity.class);
		intent.putExtra("user_qid", ((Comment) item).author);
		adapter.activity.startActivity(intent);
	}
}
