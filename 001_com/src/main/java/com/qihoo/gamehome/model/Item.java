package com.qihoo.gamehome.model;

/**
 * Plain list entry: numeric id, title, link, thumbnail and status.
 */
public class Item {
	public int    id;
	public String title;
	public String url;
	public String thumbUrl;
	public int    status;
}
