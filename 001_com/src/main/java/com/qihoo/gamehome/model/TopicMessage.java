package com.qihoo.gamehome.model;

/**
 * A message about a topic: type "1" is a topic row, "2" and "3" are footers.
 */
public class TopicMessage {
	public String    type;
	public TopicInfo topic;
}
