/*
 * Receives one page of chat items, its errno and the isOver flag.
 */
package com.qihoo.gamehome.message.friendmsg;

import java.util.List;

public interface FriendMessageCallback
{
	public void onResult(int errno, List list, boolean isOver);
}
