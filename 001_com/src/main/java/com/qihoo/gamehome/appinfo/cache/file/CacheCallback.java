/*
 * Callback with one method for a string result and one for completion.
 */
package com.qihoo.gamehome.appinfo.cache.file;

public interface CacheCallback {
	public void onResult(String bitmap);
	public void onComplete();
}
