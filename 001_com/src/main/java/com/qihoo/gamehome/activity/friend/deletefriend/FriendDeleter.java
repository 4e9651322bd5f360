/*
 * Entry point for deleting friends. It holds the context used for the auth token and the sign
 * value shared by request and reply, and starts a DeleteFriendTask.
 */
package com.qihoo.gamehome.activity.friend.deletefriend;

import android.content.Context;

import java.util.List;

public class FriendDeleter {
	
	public Context context = null;
	String sign = "";
	
	public FriendDeleter(Context context) {
		this.context = context;
	}
	
	public void deleteFriends(List friends, OnDeleteResultListener callback) {
		// A null or empty list starts no task and never calls the callback.
		if(friends == null || friends.size() <= 0) return;
		new DeleteFriendTask(this, friends, callback).execute(new Void[0]);
	}
}
