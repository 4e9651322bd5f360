/*
 * Carries one resume event and its progress so PlayerManager can post it; the task delivers it to
 * whatever listener the manager holds when it runs.
 */
package com.qihoo.gamehome.player;

class ResumeTask implements Runnable {
	final PlayerManager manager;
	final int id;
	final String url;
	final float progress;

	ResumeTask(PlayerManager manager, int id, String url, float progress) {
		this.manager = manager;
		this.id = id;
		this.url = url;
		this.progress = progress;
	}

	@Override
	public void run() {
		manager.listener.onResume(id, url, progress);
	}
}
