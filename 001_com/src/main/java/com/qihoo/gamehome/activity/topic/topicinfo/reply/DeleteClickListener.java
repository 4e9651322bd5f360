/*
 * Handles the delete button of a reply row: when the row holds a reply, it asks the adapter to
 * confirm deleting that reply's cid.
 */
package com.qihoo.gamehome.activity.topic.topicinfo.reply;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
	
	final ReplyViewHolder holder;
	final TopicReplyAdapter adapter;

	DeleteClickListener(ReplyViewHolder holder, TopicReplyAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		if(holder.reply != null) {
			holder.adapter.confirmDelete(holder.reply.cid);
		}
	}

}
