/*
 * Handles a tap on a reply row's avatar: once a reply is bound, it opens the profile screen for
 * that reply's qid. An empty qid opens nothing.
 */
package com.qihoo.gamehome.activity.topic.topicinfo.reply;

import android.view.View;

class UserIconClickListener implements View.OnClickListener {
	
	final ReplyViewHolder holder;
	final TopicReplyAdapter adapter;

	UserIconClickListener(ReplyViewHolder holder, TopicReplyAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		if (holder.reply != null) {
			holder.openUserProfile(holder.reply.qid);
		}
	}

}
