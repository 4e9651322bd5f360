package com.qihoo.gamehome.model;

/**
 * The head of a user's profile page: who the user is and the counts shown under the name.
 */
public class ResultHead {
	public boolean isFriend;
	public String  userName;
	public String  nickName;
	public String  account;
	public String  avatarUrl;
	public String  backgroundUrl;
	public int     coinCount;
	public int     friendCount;
	public int     topicCount;
}
