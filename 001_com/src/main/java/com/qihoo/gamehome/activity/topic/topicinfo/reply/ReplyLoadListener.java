/*
 * Callback that receives a loaded page of replies along with two outcome flags.
 */
package com.qihoo.gamehome.activity.topic.topicinfo.reply;

import java.util.List;

public interface ReplyLoadListener {
	
	void onRepliesLoaded(List replies, boolean isEmpty, boolean needDelete);
}
