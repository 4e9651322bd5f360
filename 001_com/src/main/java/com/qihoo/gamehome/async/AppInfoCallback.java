package com.qihoo.gamehome.async;

import com.qihoo.gamehome.appinfo.comment.CommentResult;

/**
 * Callbacks for AppInfoLoader: loadInfo runs on a pool thread, onResult and onCancelled on
 * the main thread.
 */
public interface AppInfoCallback {
	void onStart();
	CommentResult loadInfo(String ...params);
	void onResult(CommentResult result);
	void onFinished(boolean b);
	void onCancelled();
}
