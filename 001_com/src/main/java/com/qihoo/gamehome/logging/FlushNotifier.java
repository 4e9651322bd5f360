/*
 * Posted behind the queued log records; when it runs, it wakes the thread blocked in
 * LogWriter.flush on the shared lock.
 */
package com.qihoo.gamehome.logging;

class FlushNotifier implements Runnable {

	final LogWriter owner;
	final Object lock;

	FlushNotifier(LogWriter writer, Object lockObject) {
		owner = writer;
		lock = lockObject;
	}

	public void run() {
		synchronized (lock) {
			lock.notify();
			return;
		}
	}
}
