/*
 * Copies the player's state into the adapter's playingPosition and playingUrl, which row binding
 * compares with each voice reply to mark the one playing. Start and progress set both fields; stop
 * and error reset them to -1 and null.
 */
package com.qihoo.gamehome.activity.topic.topicinfo.reply;

import com.qihoo.gamehome.player.PlayListener;

public class PlaybackStateListener implements PlayListener {
	final TopicReplyAdapter adapter;

	public PlaybackStateListener(TopicReplyAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onProgress(int position, String filePath, float progress) {
		adapter.playingPosition = position;
		adapter.playingUrl = filePath;
	}

	@Override
	public void onError(int position, String filePath, Exception ex) {
		adapter.playingPosition = -1;
		adapter.playingUrl = null;
	}

	@Override
	public void onStart(int position, String filePath) {
		adapter.playingPosition = position;
		adapter.playingUrl = filePath;
	}

	@Override
	public void onStop(int position, String filePath) {
		adapter.playingPosition = -1;
		adapter.playingUrl = null;
	}
	
	/**
	 * Pause leaves the fields set, so a paused clip is still treated as the playing one when rows
	 * are rebound.
	 */
	@Override
	public void onPause(int position, String filePath, float progress) {
	}
	
	@Override
	public void onResume(int position, String filePath, float progress) {
	}
}
