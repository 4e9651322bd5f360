/*
 * Holds one friend invite message as parsed by FriendMessageLoader; isRead starts false and is set
 * true by the activity after a chat is opened.
 */
package com.qihoo.gamehome.activity.lookmessage.lfriendmsg;

import com.qihoo.gamehome.model.BaseInfo;

public class FriendMessage extends BaseInfo {
	public String name2;
	public String nickName;
	public String fromId;
	public String fromPhone;
	public String fromUserName;
	public String content;
	public String time;
	public int unreadCount;
	public boolean isRead = false;
	
	public FriendMessage(){
		super();
	}
}
