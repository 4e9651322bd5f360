/*
 * Carries one error report so PlayerManager can post it to the main thread; the manager's listener
 * is read when the task runs, not when it is posted.
 */
package com.qihoo.gamehome.player;

class ErrorTask implements Runnable {
	final PlayerManager manager;
	final int playId;
	final String url;
	final Exception exception;

	ErrorTask(PlayerManager manager, int playId, String url,
			Exception exception) {
		this.manager = manager;
		this.playId = playId;
		this.url = url;
		this.exception = exception;
	}

	@Override
	public void run() {
		manager.listener.onError(playId, url, exception);
	}
}
