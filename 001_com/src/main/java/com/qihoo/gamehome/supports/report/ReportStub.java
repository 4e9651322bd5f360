/*
 * Provides static reporting entry points that take a Context. Every method body is empty, so each
 * call returns at once and does nothing with the Context or the other arguments.
 */
package com.qihoo.gamehome.supports.report;

import android.content.Context;

public class ReportStub {

	/**
	 * A public mutable static that starts at 1. No method in this class reads or writes it.
	 */
	public static int mode = 1;
	
	public static void setTag(Context context, String tag) {
	}
	
	public static void init(Context context) {
	}
	
	public static void setCount(Context context, String event, int count) {
	}
	
	public static void setFlag(Context context, String key, boolean b) {
	}
	
	public static void setLevel(Context context, int level) {
	}
	
	public static void reportEvent(Context context, String action, String param, String value, String from) {
	}
	
	public static void flush(Context context) {
	}
	
	public static void onPageResume(Context context, String page, boolean first) {
	}
	
	public static void reset(Context context) {
	}
}
