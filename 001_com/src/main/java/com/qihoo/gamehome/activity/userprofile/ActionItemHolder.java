/*
 * Wraps one game or app cell: bind fills the icon and name from an AccountInfo, attaches a fresh
 * click listener and shows the cell; hide makes it INVISIBLE, so it still takes its space in the
 * layout.
 */
package com.qihoo.gamehome.activity.userprofile;

import android.view.View;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.appinfo.iconmanager.RemoteIconView;
import com.qihoo.gamehome.model.AccountInfo;

 /**
* 游戏/应用item的holder
*/
 class ActionItemHolder {
	final UserProfileActivity activity;
	public View view;
	public RemoteIconView icon;
	public TextView text;

	public ActionItemHolder(UserProfileActivity activity, View view) {
		this.activity = activity;
		this.view = view;
		this.icon = (RemoteIconView) this.view.findViewById(R.id.item_icon);
		this.text = (TextView) this.view.findViewById(R.id.item_text);
	}

	/**
	 * 绑定游戏/应用item.
	 */
	public void bind(AccountInfo item) {
		icon.loadIcon(item.iconUrl, R.drawable.gbox_icon_gray);

		text.setText(item.name);

		this.view.setOnClickListener(new ActionItemClickListener(this, item));

		// Needed because an earlier hide may have left this reused cell invisible.
		this.view.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏.
	 */
	public void hide() {
		this.view.setVisibility(View.INVISIBLE);
	}
}
