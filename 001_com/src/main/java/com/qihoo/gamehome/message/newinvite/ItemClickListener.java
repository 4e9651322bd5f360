/*
 * When the game image is tapped, posts a what 257 message carrying the holder's current message to
 * the adapter's handler, which passes it to onMessageClicked. Without a handler the tap is
 * ignored.
 */
package com.qihoo.gamehome.message.newinvite;

import android.os.Message;
import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final InviteViewHolder holder;
	final InviteAdapter adapter;

	ItemClickListener(InviteViewHolder holder, InviteAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		if (holder.adapter.handler != null) {
			Message msg = holder.adapter.handler.obtainMessage(257);
			msg.obj = holder.message;
			holder.adapter.handler.sendMessage(msg);
		}
	}
}
