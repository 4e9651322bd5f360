/*
 * Queues log records on a Handler so they are written to logPath one at a time on the handler's
 * thread. flush posts a marker behind the queued records and blocks until that marker runs.
 */
package com.qihoo.gamehome.logging;

import android.os.Handler;
import android.util.Log;

import java.text.DateFormat;

final class LogWriter {

	private Handler handler;
	String logPath;
	DateFormat dateFormat;

	public void flush() {
		Object lock = new Object();
		FlushNotifier notifier;
		// The lock is held while posting, and wait releases it, so the notifier cannot call notify
		// before the caller is waiting.
		synchronized (lock) {
			notifier = new FlushNotifier(this, lock);
			handler.post(notifier);
			try {
				lock.wait();
			} catch (InterruptedException ex) {
				;
			}
			return;
		}
	}

	public void enqueue(long threadId, int level, String tag, String message,
			Throwable throwable) {
		LogRecordWriter recordWriter = new LogRecordWriter(this, threadId, level, tag,
				message, throwable);
		handler.post(recordWriter);
	}

	static String levelName(int level) {
		switch (level) {
		case Log.VERBOSE:
			return "VERBOSE";
		case Log.DEBUG:
			return "DEBUG";
		case Log.INFO:
			return "INFO";
		case Log.WARN:
			return "WARN";
		case Log.ERROR:
			return "ERROR";
		case Log.ASSERT:
			return "ASSERT";
		}
		// An unknown level gives an empty name.
		return "";
	}
}
