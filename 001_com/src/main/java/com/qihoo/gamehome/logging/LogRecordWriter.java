/*
 * Holds one log record, captured on the logging thread and written later when the LogWriter's
 * handler runs it. run appends a header with the time, level name, tag, thread id and message,
 * then any stack trace and a blank line, to the file at the owner's logPath.
 */
package com.qihoo.gamehome.logging;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Date;

final class LogRecordWriter implements Runnable {

	final LogWriter owner;
	private final long threadId;
	private final Date time;
	private final int level;
	private final String tag;
	private final String message;
	private final Throwable throwable;

	LogRecordWriter(LogWriter writer, long threadId, int level, String tag, String message,
			Throwable throwable) {
		owner = writer;
		this.threadId = threadId;
		// The time is taken at construction, so the stamp shows when the record was queued, not
		// when it was written.
		time = new Date();
		this.level = level;
		this.tag = tag;
		this.message = message;
		this.throwable = throwable;
	}

	public void run() {
		PrintStream out = null;
		// For example, level ERROR, tag Net and thread 12 give "*** [ <time> ( ERROR ) Net ] < 12
		// > :", with the message on the next line.
		String header = String.format("*** [ %s ( %s ) %s ] < %d > :\r\n%s\r\n",
				new Object[] {
						owner.dateFormat.format(time), LogWriter.levelName(level),
						tag, Long.valueOf(threadId), message
				});

		try {
			File file = new File(owner.logPath);
			if (!file.exists()) {
				boolean needCreateFile = false;
				try {
					needCreateFile = file.createNewFile();
				} catch (IOException e1) {
					needCreateFile = false;
				}
				
				// If the file is missing and cannot be created, the record is dropped without
				// writing.
				if (!needCreateFile) {
					return;
				}
			}
			out = new PrintStream(new FileOutputStream(file, true));
			out.print(header);
			if (throwable != null) {
				out.print((new StringBuilder()).append(
						Log.getStackTraceString(throwable)).append("\r\n")
						.toString());
			}
			out.print("\r\n");
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (out != null) {
				out.close();
			}
		}

	}
}
