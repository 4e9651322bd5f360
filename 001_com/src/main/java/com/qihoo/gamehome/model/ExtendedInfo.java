package com.qihoo.gamehome.model;

/**
 * Adds label, content, id and title strings to BaseInfo's name and count.
 */
public class ExtendedInfo extends BaseInfo {
	public String label;
	public String content;
	public String id;
	public String title;
}
