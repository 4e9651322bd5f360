/*
 * Callback reporting whether a friend deletion request succeeded on the server.
 */
package com.qihoo.gamehome.activity.friend.deletefriend;

public interface OnDeleteResultListener {
	public void onDeleteResult(boolean result);
}
