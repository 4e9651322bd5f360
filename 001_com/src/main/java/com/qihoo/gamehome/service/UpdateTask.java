/*
 * Runnable posted by ServiceBinder.start that closes the floating status window on daemonHandler's
 * thread.
 */
package com.qihoo.gamehome.service;

import com.qihoo.gamehome.ui.FloatingStatusWindow;

class UpdateTask implements Runnable {

	final ServiceBinder owner;

	UpdateTask(final ServiceBinder binder) {
		owner = binder;
	}

	public void run() {
		FloatingStatusWindow.getInstance(owner.service).destroy();
	}

}
