/*
 * Delayed retry step that calls the activity's loadMore through the retry listener.
 */
package com.qihoo.gamehome.activity.friend.deletefriend;

class RetryRunnable implements Runnable{
	final RetryClickListener retry;
	
	RetryRunnable(RetryClickListener retry){
		this.retry = retry;
	}
	
	@Override
	public void run() {
		retry.activity.loadMore();
	}
	
}
