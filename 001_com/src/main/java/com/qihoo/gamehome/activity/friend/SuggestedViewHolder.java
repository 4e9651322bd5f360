/*
 * Holds the views of one suggested-friend row. The adapter creates it once per row view and keeps
 * it in that view's tag.
 */
package com.qihoo.gamehome.activity.friend;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class SuggestedViewHolder {
	final SuggestedFriendAdapter adapter;
	ImageView headshotView;
	TextView nameView;
	TextView reasonView;
	Button addButton;
	Button addedButton;

	SuggestedViewHolder(SuggestedFriendAdapter suggestedFriendAdapter) {
		adapter = suggestedFriendAdapter;
	}
}
