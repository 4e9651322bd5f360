/*
 * Wraps one user cell: bind loads the avatar URL with the default avatar as placeholder, shows the
 * nickname, attaches a FriendClickListener for that UserInfo and makes the cell visible; hide
 * makes it INVISIBLE, so it keeps its space.
 */
package com.qihoo.gamehome.activity.userprofile;

import android.view.View;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.appinfo.iconmanager.RemoteIconView;
import com.qihoo.gamehome.model.UserInfo;

/**
 * 用户列表Item项.
 * 
 */
class FriendItemHolder {
	final UserProfileActivity activity;
	public RemoteIconView headshot;
	public TextView text;
	public View view;

	public FriendItemHolder(UserProfileActivity activity, View view) {
		this.activity = activity;
		this.view = view;

		this.headshot = (RemoteIconView) this.view.findViewById(R.id.headshot);
		this.text = (TextView) this.view.findViewById(R.id.item_text);
	}

	/**
	 * 绑定用户列表Item
	 * 
	 * @param item
	 *            模型数据.
	 */
	public void bind(UserInfo item) {
		headshot.loadIcon(item.avatarUrl, R.drawable.avatar_default);

		text.setText(item.nickname);

		this.view.setOnClickListener(new FriendClickListener(this, item));

		// Undoes an earlier hide on this reused cell.
		this.view.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏.
	 */
	public void hide() {
		this.view.setVisibility(View.INVISIBLE);
	}
}
