/*
 * Footer retry button: shows the spinner again and requests messages from the current item count.
 */
package com.qihoo.gamehome.message.friendmsg;

import android.view.View;

class RetryClickListener implements View.OnClickListener
{
	final FriendMessageActivity activity;
	
	RetryClickListener(FriendMessageActivity requestor)
    {
		activity = requestor;
    }
	
	@Override
	public void onClick(View v)
	{
		activity.showFooter(true, true);
		activity.requestMessages();
	}
}
