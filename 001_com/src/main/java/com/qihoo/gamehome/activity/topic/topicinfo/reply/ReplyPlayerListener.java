/*
 * Player callback for one reply row. When the player reports state 0, it raises the reply's local
 * play count and sends a topic request by content id; when that request finishes, every registered
 * topic listener is called with a null topic id. Player errors are ignored.
 */
package com.qihoo.gamehome.activity.topic.topicinfo.reply;

import com.qihoo.gamehome.activity.topic.topicinfo.load2.TopicInfoLoader;
import com.qihoo.gamehome.ui.player4voicebbs.PlayerError;
import com.qihoo.gamehome.ui.player4voicebbs.PlayerListener;

class ReplyPlayerListener implements PlayerListener {

	final ReplyViewHolder holder;
	final TopicReplyAdapter adapter;

	ReplyPlayerListener(ReplyViewHolder holder, TopicReplyAdapter adapter) {
		this.holder = holder;
		this.adapter = adapter;
	}

	@Override
	public void onStateChanged(int position, String filePath, int state) {
		if (state == 0 && holder.reply != null) {
			holder.reply.playCount++;
			new TopicInfoLoader(holder.adapter.activity).
					fetchTopic(null, holder.reply.cid);
		}
	}

	@Override
	public void onError(int state, String filePath, PlayerError error) {
	}

}
