/*
 * Carries one start event so PlayerManager can post it to the main thread, delivering it to the
 * listener it holds at run time.
 */
package com.qihoo.gamehome.player;

class StartTask implements Runnable {
	final PlayerManager manager;
	final int playId;
	final String url;

	StartTask(PlayerManager manager, int playId, String url) {
		this.manager = manager;
		this.playId = playId;
		this.url = url;
	}

	@Override
	public void run() {
		manager.listener.onStart(playId, url);
	}
}
