/*
 * Reports whether the platform file separator is a backslash.
 */
package com.qihoo.gamehome.utils.storage;

import java.io.File;

public class PathSeparator
{
	private static final char SEPARATOR_CHAR = File.separatorChar;
	
	static boolean isWindowsSeparator() {
		return '\\' == SEPARATOR_CHAR;
	}

}
