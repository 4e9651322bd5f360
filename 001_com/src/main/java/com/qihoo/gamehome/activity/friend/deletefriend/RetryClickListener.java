/*
 * Footer retry handler. It shows the progress footer at once, then calls loadMore 500 ms later
 * through RetryRunnable.
 */
package com.qihoo.gamehome.activity.friend.deletefriend;

import android.view.View;

class RetryClickListener implements View.OnClickListener{
	final FriendListActivity activity;
	
	RetryClickListener(FriendListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.updateFooter(true, true);
		view.postDelayed(new RetryRunnable(this), 500);
	}
}
