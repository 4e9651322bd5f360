/*
 * Callbacks fired by DownloadService.notifyListeners: event 0 calls onItemChanged, event 1 calls
 * onStatusChanged.
 */
package com.qihoo.gamehome.download;

public interface DownloadListener {
	void onItemChanged(DownloadInfo info, boolean complete);
	void onStatusChanged();
}
