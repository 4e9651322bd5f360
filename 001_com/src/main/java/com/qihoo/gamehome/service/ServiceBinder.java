/*
 * Binder side of DaemonService. Each interface call is forwarded to the service's gameProvider,
 * except start and setDebug. start posts an UpdateTask to daemonHandler, or drops it when that
 * handler is null, and setDebug does nothing.
 */
package com.qihoo.gamehome.service;

import java.util.List;

class ServiceBinder extends DaemonServiceStub {

	final DaemonService service;

	ServiceBinder(final DaemonService daemon) {
		super();
		service = daemon;
	}

	public void start() {
		if (service.daemonHandler != null) {
			service.daemonHandler.post(new UpdateTask(this));
		}
	}

	public List getItems(final boolean updates) {
		return service.gameProvider.getGameList(updates);
	}

	public void setDebug(final boolean debug) {
	}

	public void setEnabled(final boolean paused) {
		service.gameProvider.refreshGameList(paused);
	}

	public void stop() {
		service.gameProvider.requestAppList();
	}

	public void restart() {
		service.gameProvider.requestDbList();
	}

	public void setInterval(final int degree) {
		service.gameProvider.setCategory(degree);
	}

}
