package com.qihoo.gamehome.model;

import android.text.TextUtils;

/**
 * A game known to the server: package (name), label (tag), soft id (count), category (code),
 * rating, download count (timestamp), ad flag (extra), the guide (label) and forum (url) pages and
 * whether it has friends and ranks (social: the reply names its account SDK app key).
 */
public class Record {
	public String name;
	public String tag;
	public String count;
	public int    code;
	public float  rate;
	public long   timestamp;
	public String extra;
	public String label;
	public String url;
	public boolean social;

	/**
	 * Reads one line of the top games file, fields separated by ';' in the order
	 * "name;tag;count;code;rate;timestamp;extra". Returns null for a line without a package name;
	 * missing or malformed numbers read as 0.
	 */
	public static Record parse(String line) {
		if (line == null) {
			return null;
		}
		String[] sp = line.split(";");
		if (TextUtils.isEmpty(sp[0].trim())) {
			return null;
		}
		Record record = new Record();
		record.name = sp[0].trim();
		record.tag = sp.length > 1 ? sp[1] : null;
		record.count = sp.length > 2 ? sp[2] : null;
		try {
			record.code = sp.length > 3 ? Integer.parseInt(sp[3].trim()) : 0;
		} catch (NumberFormatException e) {
		}
		try {
			record.rate = sp.length > 4 ? Float.parseFloat(sp[4].trim()) : 0;
		} catch (NumberFormatException e) {
		}
		try {
			record.timestamp = sp.length > 5 ? Long.parseLong(sp[5].trim()) : 0;
		} catch (NumberFormatException e) {
		}
		record.extra = sp.length > 6 ? sp[6] : null;
		return record;
	}
}
