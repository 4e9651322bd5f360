/*
 * Starts a reply page load for a topic. It holds the context and the signature that the task
 * writes when sending and reads when decrypting.
 */
package com.qihoo.gamehome.activity.topic.topicinfo.reply;

import android.content.Context;
import android.text.TextUtils;

public class ReplyLoader {
	
	public Context context = null;
	String signature = "";

	public ReplyLoader(Context context) {
		this.context = context;
	}

	public void loadReplies(String topicId, 
			int startPosition, ReplyLoadListener replyloadListener) {
		// An empty topic id starts nothing, and the listener is never called.
		if (TextUtils.isEmpty(topicId))
			return;
		
		ReplyLoadTask task = new ReplyLoadTask(this, topicId, 
				startPosition, replyloadListener);
		task.execute(new Void[0]);
	}

}
