/*
 * Carries one progress update so PlayerManager can post it to the main thread; the manager's
 * listener is read when the task runs.
 */
package com.qihoo.gamehome.player;

class ProgressTask implements Runnable {
	final PlayerManager manager;
	final int playId;
	final String url;
	final float percent;

	ProgressTask(PlayerManager manager, int playId, String url,
			float percent) {
		this.manager = manager;
		this.playId = playId;
		this.url = url;
		this.percent = percent;
	}

	@Override
	public void run() {
		manager.listener.onProgress(playId, url, percent);
	}
}
