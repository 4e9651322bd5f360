/*
 * Opens the sender's profile when the avatar is tapped, using the qid held in the bound message's
 * category field.
 */
package com.qihoo.gamehome.message.newinvite;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {
	final InviteViewHolder holder;
	final InviteAdapter adapter;

	AvatarClickListener(InviteViewHolder holder, InviteAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		holder.openProfile(holder.message.category);
	}
}
