/*
 * Row click handler that forwards each tap to the holder's openChat, which uses the message from
 * the holder's latest bind.
 */
package com.qihoo.gamehome.activity.lookmessage.lfriendmsg;

import android.view.View;

class ViewHolderClickListener implements View.OnClickListener {

	final FriendMessageViewHolder holder;
	final FriendMessageAdapter adapter;
	ViewHolderClickListener(FriendMessageViewHolder holder,
			FriendMessageAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		holder.openChat();
	}
	
}
