package com.qihoo.gamehome.model;

/**
 * One entry of a user's feed: its id, type (8 and 9 are topics), HTML content, topic id and time.
 */
public class FeedEntry {
	public String id;
	public int    type;
	public String content;
	public String tid;
	public String time;
}
