package com.qihoo.gamehome.model;

/**
 * A row of a friend list: title is the name shown, content the score text, url the friend's qid,
 * count2 the rank and unread the selection mark.
 */
public class Notice {
	public String  title;
	public String  content;
	public String  url;
	public String  name;
	public int     count2;
	public boolean unread;

	public Notice() {
	}
}
