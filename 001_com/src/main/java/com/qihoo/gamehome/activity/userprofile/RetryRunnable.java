/*
 * Delayed retry action posted by RetryClickListener; it calls the activity's loadMore, which
 * checks loading and feedEndReached itself.
 */
package com.qihoo.gamehome.activity.userprofile;

class RetryRunnable implements Runnable {

	final RetryClickListener owner;

	RetryRunnable(RetryClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.loadMore();
	}

}
