/*
 * One chat message as parsed by FriendMessageFetcher, with relative-time text in time.
 */
package com.qihoo.gamehome.message.friendmsg;

import com.qihoo.gamehome.model.BaseInfo;

public class FriendMessageItem extends BaseInfo
{
	public String content;
	public String time;
	public String pname;
	public String softId;
	public String name3;
}
