/*
 * Holds one chat row's views and its bound item. bindItem sets the icon, falling back to a gray
 * icon when there is no bitmap, and fills in the HTML content and time. Tapping the icon area
 * launches the game if its package is installed, otherwise it opens the detail page.
 */
package com.qihoo.gamehome.message.friendmsg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.detail.DetailActivity2;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.InstalledAppManager;

public class FriendMessageHolder
{
	final FriendMessageAdapter adapter;
	public FriendMessageItem item;
	public View iconLayout;
	public ImageView iconView;
	public TextView timeView;
	public TextView infoView;
	public View itemView;
	
	public FriendMessageHolder(FriendMessageAdapter adapter, View v, FriendMessageItem item)
	{
		this.adapter = adapter;
		this.itemView = null;
		this.infoView = null;
		this.timeView = null;
		this.iconView = null;
		this.iconLayout = null;
		// Without a view or an item, every view field stays null and the bind methods skip them.
		if ((v != null) && (item != null))
		{
			this.itemView = v;
			this.item = item;
			this.infoView = (TextView)this.itemView.findViewById(R.id.fm_msg_info);
			this.timeView = (TextView)this.itemView.findViewById(R.id.fm_msg_time);
			this.iconView = (ImageView)this.itemView.findViewById(R.id.fm_game_icon);
			this.iconLayout = this.itemView.findViewById(R.id.fm_game_icon_layout);
			this.iconLayout.setOnClickListener(new IconClickListener(this, adapter));
		}
	}
	
	final void onItemClick()
	{
		if (this.item != null)
		{
			// A non-null installed-app lookup by package name means the game is launched directly.
			if (InstalledAppManager.loadAppInfo(this.adapter.activity, this.item.pname) != null)
			{
				AppUtils.launchApp(this.adapter.activity, this.item.pname);
			}
			else
			{
				openDetail();
			}
		}
	}
	
	private void openDetail()
	{
		if (this.item != null)
		{
			Intent intent = new Intent(this.adapter.activity, DetailActivity2.class);
			Bundle bundle = new Bundle();
			// The detail screen receives fixed source values plus the item's soft id, name3 and
			// package name.
			bundle.putString("intent_src", "70");
			bundle.putInt("statIndexKey", -1);
			bundle.putString(DetailActivity2.EXTRA_SOFT_ID, item.softId);
			bundle.putString(DetailActivity2.EXTRA_NAME, item.name3);
			bundle.putString(DetailActivity2.EXTRA_PKG_NAME, item.pname);
			bundle.putString(DetailActivity2.EXTRA_FROM, "820103x");
			intent.putExtras(bundle);
			this.adapter.activity.startActivity(intent);
		}
	}
	
	/**
	 * Only FriendMessageItem data replaces the held item; anything else leaves the row unchanged.
	 */
	public void bindItem(int position, Bitmap bitmap, Object obj)
	{
		if (obj instanceof FriendMessageItem)
		{
			this.item = (FriendMessageItem) obj;
			bindBitmap(bitmap);
		}
	}
	
	private void bindBitmap(Bitmap bitmap)
	{
		setIcon(bitmap);
		bindText();
	}
	
	private void setIcon(Bitmap b)
	{
		if (this.iconView != null)
		{
			if (b != null)
			{
				this.iconView.setImageBitmap(b);
			}
			else
			{
				this.iconView.setImageResource(R.drawable.gbox_icon_gray);
			}
		}
	}
	
	private void bindText()
	{
		if (this.item != null)
		{
			if (this.infoView != null)
			{
				// content is rendered as HTML, so markup in a message shows formatted.
				this.infoView.setText(Html.fromHtml(this.item.content));
			}
			
			if (this.timeView != null)
			{
				this.timeView.setText(this.item.time);
			}
		}
	}
}
