/*
 * Drains the loader's queue once and swallows any exception. It then clears primaryFuture under
 * the loader's lock so startWorkers can resubmit it.
 */
package com.qihoo.gamehome.appinfo.iconmanager;

// -- worker classes
class PrimaryWorker implements Runnable {
	final IconLoader loader;

	PrimaryWorker(IconLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		try {
			loader.processQueue();
		} catch (Exception e) {
		} finally {
			synchronized (loader) {
				loader.primaryFuture = null;
			}
		}
		return;
	}
}
