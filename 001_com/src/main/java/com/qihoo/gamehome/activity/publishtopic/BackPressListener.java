/*
 * Listener for the confirm button of the leave dialog built in onBackPressed. It calls
 * superOnBackPressed, which leaves the screen without repeating the unsaved-content check.
 */
package com.qihoo.gamehome.activity.publishtopic;

import android.view.View;

import com.qihoo.gamehome.ui.ButtonCallback;

class BackPressListener implements ButtonCallback {
	
	final PublishTopicActivity activity;
	
	public BackPressListener(PublishTopicActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		activity.superOnBackPressed();
	}
}
