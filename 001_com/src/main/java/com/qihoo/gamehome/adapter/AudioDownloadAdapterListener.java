/*
 * Keeps the adapter's playingUrl in step with playback: start and progress record the URL, error
 * and stop clear it, and pause and resume leave it unchanged. HostTopicViewHolder compares it with
 * each topic's audio URL to mark the playing row.
 */
package com.qihoo.gamehome.adapter;

import com.qihoo.gamehome.player.PlayListener;

public class AudioDownloadAdapterListener implements PlayListener {
	public AudioDownloadAdapterListener(HostTopicsAdapter hostTopicsAdapter) {
		this.adapter=hostTopicsAdapter;
	}
	final HostTopicsAdapter adapter;
	@Override
	public void onProgress(int id, String url, float progress) {
		adapter.playingUrl=url;
	}
	@Override
	public void onPause(int id, String url, float progress) {
	}
	@Override
	public void onResume(int id, String url, float progress) {
	}
	@Override
	public void onError(int id, String url, Exception ex) {
		adapter.playingUrl = null;
	}
	@Override
	public void onStart(int id, String url) {
		adapter.playingUrl=url;
	}
	@Override
	public void onStop(int id, String url) {
		adapter.playingUrl=null;
	}
}
