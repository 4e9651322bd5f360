package com.qihoo.gamehome.service;

import com.qihoo.gamehome.ui.FloatingCoinWindow;

class AdTask implements Runnable {

	final DaemonService service;
	final AppRecord info;

	AdTask(final DaemonService daemon, final AppRecord appinfo) {
		service = daemon;
		info = appinfo;
	}

	/**
	 * The window is shown before clearMessagesFor is called for this package.
	 */
	public void run() {
		FloatingCoinWindow.getInstance(service).show(info);
		service.clearMessagesFor(info.getPackageName());
	}

}
