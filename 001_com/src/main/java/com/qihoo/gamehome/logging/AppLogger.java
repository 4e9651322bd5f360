/*
 * Static logger that sends each message to logcat and, separately, to a LogWriter that queues it
 * for a file. Each output has its own minimum level. The format string is applied at most once,
 * and only when some output accepts the level. logErrorAndFlush logs at ERROR and then blocks
 * until the writer has drained its queue.
 */
package com.qihoo.gamehome.logging;

import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

public final class AppLogger {

	// 8 is above every log level, so both outputs start switched off
	private static final AtomicInteger logcatLevel = new AtomicInteger(
			8);
	private static final AtomicInteger handlerLevel = new AtomicInteger(
			8);
	private static LogWriter writer = null;

	private static void log(int level, String tag, Throwable throwable,
			String format, Object args[]) {
		long threadId = Thread.currentThread().getId();
		String message = null;
		// Example: with the starting threshold 8, an ERROR (6) message fails both checks and is
		// never formatted.
		if (level >= logcatLevel.intValue()) {
			message = String.format(format, args);
			Log.println(level, (new StringBuilder()).append("DM-").append(threadId).append("-").append(tag).toString(),
					(new StringBuilder()).append(message).append("\n").append(Log.getStackTraceString(throwable)).toString());
		}
		if ( level >= handlerLevel.intValue() ) {		
			if ( message == null ) {
				message = String.format(format, args);
			}
			LogWriter current = writer;
			if ( current != null ) {
				current.enqueue(threadId, level, tag, message, throwable);
			}
		}
	}

	public static void logErrorAndFlush(Throwable throwable, String format, Object... args) {
		log(Log.ERROR, "DmLogFlushingOnError", throwable, format, args);
		LogWriter current = writer;
		if (current != null) {
			current.flush();
		}
	}

}
