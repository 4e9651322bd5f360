/*
 * Callback through which topic loads report the topic id they requested.
 */
package com.qihoo.gamehome.activity.topic.topicinfo.load2;

public interface TopicInfoListener {
	void onLoaded(String topicId);
}
