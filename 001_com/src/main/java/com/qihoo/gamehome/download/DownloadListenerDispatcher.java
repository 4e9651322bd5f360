/*
 * Fans each download callback out to every listener in the controller's listeners collection, in
 * iteration order, reading the collection at call time so listeners added later are also reached.
 */
package com.qihoo.gamehome.download;

class DownloadListenerDispatcher implements DownloadListener {
	
	final DownloadManager controller;
	
	DownloadListenerDispatcher(DownloadManager controller) {
		this.controller = controller;
	}

    /***下载进度变化时的状态，可以获得已下载大小、总下载大小、是否暂停 ***/
	@Override
	public void onItemChanged(DownloadInfo info, boolean paused) {
		for (DownloadListener listener : controller.listeners) {
			listener.onItemChanged(info, paused);
		}
	}

    /*** 下载任务在service中list变化时调用，state 可能有增加、减少、全部大小变化 ***/
	@Override
	public void onStatusChanged() {
		for (DownloadListener listener : controller.listeners) {
			listener.onStatusChanged();
		}
	}

}
