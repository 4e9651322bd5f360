/*
 * Footer retry button: it shows the loading progress in the footer, then requests the next page
 * from the current item count.
 */
package com.qihoo.gamehome.activity.lookmessage.lfriendmsg;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final GameLFriendMessageActivity activity;
	RetryClickListener(GameLFriendMessageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.updateFooter(true, true);
		activity.loadMessages(false);
	}
}
