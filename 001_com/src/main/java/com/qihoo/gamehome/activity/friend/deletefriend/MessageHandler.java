/*
 * Handler for the friend list activity. Message 1, sent by updateFooter once loading has finished,
 * removes the list footer.
 */
package com.qihoo.gamehome.activity.friend.deletefriend;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
	final FriendListActivity activity;
	
	MessageHandler(FriendListActivity activity){
		this.activity = activity;
	}
	
	@SuppressLint("HandlerLeak")
	@Override
	public void handleMessage(Message msg) {
		if(msg.what == 1){
			activity.removeFooter();
		}
	}
}
