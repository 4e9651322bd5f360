/*
 * Callback that receives the loaded count, the friend message list, and whether more messages
 * remain.
 */
package com.qihoo.gamehome.activity.lookmessage.lfriendmsg;

import java.util.List;

public interface FriendMessageCallback {
	/**
	 * 消息加载完成后的回调函数
	 */
	public void onMessagesLoaded(int count, List friendMessages, boolean hasmore);

}
