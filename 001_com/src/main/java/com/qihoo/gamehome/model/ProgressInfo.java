package com.qihoo.gamehome.model;

/**
 * Plain progress record: titles, total and current counts, percent, package and sort fields.
 */
public class ProgressInfo {
	public String title;
	public String subtitle;
	public int    total;
	public int    current;
	public int    percent;
	public String packageName;
	public int    rank;
	public int    sortMode;
	public int    dirtyCount;
}
