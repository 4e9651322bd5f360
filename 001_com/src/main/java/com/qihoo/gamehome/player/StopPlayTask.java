package com.qihoo.gamehome.player;

/**
 * Stops whichever player the manager holds when it runs; a null player makes it do nothing.
 */
class StopPlayTask implements Runnable {
	final PlayerManager manager;

	StopPlayTask(PlayerManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		if (manager.player != null) {
			manager.player.stopPlayer();
		}
	}
}
