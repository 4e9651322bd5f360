/*
 * Keeps the activity's currentQid in step with playback events. Start and progress set it to the
 * reporting qid, stop and error clear it to null, and pause and resume leave it unchanged.
 */
package com.qihoo.gamehome.activity.lookmessage;

import com.qihoo.gamehome.player.PlayListener;

public class ImageLoadCallback implements PlayListener {
	
	final TopicMessageActivity activity;
	public ImageLoadCallback(TopicMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(int type, String qid, float progress) {
		activity.currentQid = qid;
	}
	
	@Override
	public void onError(int type, String qid, Exception e) {
		activity.currentQid = null;
	}
	
	@Override
	public void onStart(int type, String qid) {
		activity.currentQid = qid;
	}
	
	@Override
	public void onStop(int type, String qid) {
		activity.currentQid = null;
	}

	@Override
	public void onPause(int type, String qid, float curProgress) {
		
	}

	@Override
	public void onResume(int type, String qid, float progress) {
		
	}
}
