/*
 * Runnable posted from onResume that restarts the input method on the subject field; peekInstance
 * can return null, in which case nothing happens.
 */
package com.qihoo.gamehome.activity.publishtopic;

import android.view.inputmethod.InputMethodManager;

class RestartInputTask implements Runnable {
	
	final PublishTopicActivity activity;
	
	public RestartInputTask(PublishTopicActivity a) {
		activity = a;
	}
	
	@Override
	public void run() {
		InputMethodManager manager = 
			InputMethodManager.peekInstance();
		if (manager != null) {
			// 让输入法重新连接到标题输入框
			manager.restartInput(activity.subjectEditText);
		}
	}
}
