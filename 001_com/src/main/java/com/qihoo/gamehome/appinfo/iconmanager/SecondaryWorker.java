/*
 * Same as PrimaryWorker but clears secondaryFuture, so two workers can drain the queue side by
 * side.
 */
package com.qihoo.gamehome.appinfo.iconmanager;

class SecondaryWorker implements Runnable {
	final IconLoader loader;

	SecondaryWorker(IconLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		try {
			loader.processQueue();
		} catch (Exception e) {
		} finally {
			synchronized (loader) {
				loader.secondaryFuture = null;
			}
		}
		return;
	}
}
