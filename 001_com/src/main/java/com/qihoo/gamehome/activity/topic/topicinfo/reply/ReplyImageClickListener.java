/*
 * Handles a tap on a reply row's image: once a reply is bound, it opens that reply's content, used
 * as the image URL, in the image viewer.
 */
package com.qihoo.gamehome.activity.topic.topicinfo.reply;

import android.view.View;

class ReplyImageClickListener implements View.OnClickListener {
	
	final ReplyViewHolder holder;
	final TopicReplyAdapter adapter;
	
	ReplyImageClickListener(ReplyViewHolder holder, TopicReplyAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		if (holder.reply != null) {
			holder.openImage(holder.reply.content);
		}
	}
}
