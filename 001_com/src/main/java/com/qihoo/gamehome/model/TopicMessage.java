package com.qihoo.gamehome.model;

/**
 * A message about a topic: type "1" is a topic row, "2" and "3" are footers.
 * name (BaseInfo) is the avatar url of the sender.
 */
public class TopicMessage extends BaseInfo {
	public String    type;
	public TopicInfo topic;
}
