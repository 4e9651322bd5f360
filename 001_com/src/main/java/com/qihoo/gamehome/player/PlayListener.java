/*
 * Callbacks for one playback, each keyed by play id and url; progress, pause and resume also carry
 * a float position.
 */
package com.qihoo.gamehome.player;

public interface PlayListener {
	void onStart(int playId, String url);
	void onProgress(int playId, String url, float percent);
	void onError(int playId, String url, Exception error);
	void onStop(int playId, String url);
	void onPause(int id, String url, float progress);
	void onResume(int id, String url, float progress) ;
}
