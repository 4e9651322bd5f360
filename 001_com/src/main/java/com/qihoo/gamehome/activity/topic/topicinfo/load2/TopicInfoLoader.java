/*
 * Starts a background topic request for either a topic id or a content id, and lets callers
 * register listeners that each finished request notifies. The listener list is static, so a
 * listener added from any screen hears the results of every loader.
 */
package com.qihoo.gamehome.activity.topic.topicinfo.load2;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TopicInfoLoader {
	public Context context = null;
	
	public TopicInfoLoader(Context context) {
		this.context = context;
	}

	String topicId;
	String contentId;
	String signature;
	
	/**
	 * Duplicates are allowed, so a listener added twice is called twice for each result.
	 */
	static List listeners = new ArrayList();
	
	public static void addListener(TopicInfoListener listener) {
		listeners.add(listener);
	}
	
	public static void removeListener(TopicInfoListener listener) {
		// Compares by identity and removes every occurrence of the listener, not just the first.
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			if (((TopicInfoListener)it.next()) == listener) {
				it.remove();
			}
		}
	}
	
	public void fetchTopic(String topicId, String contentId) {
		// Returns without a request when neither id is given. Otherwise the task decides which of
		// the two ids to send.
		if (TextUtils.isEmpty(topicId) && TextUtils.isEmpty(contentId)) {
			return;
		}
		// The ids are kept on the instance because the task reads them from the loader rather than
		// from its arguments.
		this.topicId = topicId;
		this.contentId = contentId;
		new TopicInfoTask(this).execute(new Void[0]);
	}
}
