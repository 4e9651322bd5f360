/*
 * Posted 50 ms after a replay request; starts whichever player the manager holds when it runs.
 */
package com.qihoo.gamehome.player;

class StartPlayTask implements Runnable {
	final PlayerManager manager;

	StartPlayTask(PlayerManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		if (manager.player != null) {
			manager.player.play();
		}
	}
}
