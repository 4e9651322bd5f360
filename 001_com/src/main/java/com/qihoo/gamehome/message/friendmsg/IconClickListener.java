/*
 * Forwards a tap on a chat row's icon area to its holder, which launches the game or opens its
 * detail page.
 */
package com.qihoo.gamehome.message.friendmsg;

import android.view.View;

class IconClickListener implements View.OnClickListener
{
	final FriendMessageHolder holder;
	final FriendMessageAdapter adapter;
	
	IconClickListener(FriendMessageHolder aholder, FriendMessageAdapter aadapter)
    {
		holder = aholder;
		adapter = aadapter;
    }
	
	@Override
	public void onClick(View v)
	{
		holder.onItemClick();
	}
}
