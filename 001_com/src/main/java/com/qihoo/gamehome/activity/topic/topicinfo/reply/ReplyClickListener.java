/*
 * Handles the reply button of a row by handing off to the holder, which posts a message with what
 * 5 and the bound reply to the adapter's handler.
 */
package com.qihoo.gamehome.activity.topic.topicinfo.reply;

import android.view.View;

class ReplyClickListener implements View.OnClickListener {

	final ReplyViewHolder holder;
	final TopicReplyAdapter adapter;

	ReplyClickListener(ReplyViewHolder holder, TopicReplyAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		holder.requestPlay();
	}

}
