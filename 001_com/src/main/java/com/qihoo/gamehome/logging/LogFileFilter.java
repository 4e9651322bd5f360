/*
 * Accepts only existing, non-empty regular files whose names end in .log, so crashlog.zip is never
 * matched.
 */
package com.qihoo.gamehome.logging;

import java.io.File;
import java.io.FilenameFilter;

final class LogFileFilter implements FilenameFilter {

	public boolean accept(File dir, String name) {
		File file = new File(dir, name);
		return file.exists() && file.isFile()
				&& (file.length() > 0L && name != null)
				&& name.endsWith(".log");
	}
}
