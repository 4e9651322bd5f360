package com.qihoo.gamehome.model;

/**
 * A suggested friend: id is the name shown, body the reason, author the qid and liked whether a
 * friend request was sent.
 */
public class Comment {
	public String  id;
	public String  author;
	public String  body;
	public boolean liked;
}
