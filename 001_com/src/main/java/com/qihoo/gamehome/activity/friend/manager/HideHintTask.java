/*
 * Delayed task that showHint posts on the hint view. After 3000 ms it sends message 2, so the
 * handler hides the index hint and re-arms the timer.
 */
package com.qihoo.gamehome.activity.friend.manager;

class HideHintTask implements Runnable {

	final FriendManagerActivity activity;

	HideHintTask(FriendManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(2);
	}

}
