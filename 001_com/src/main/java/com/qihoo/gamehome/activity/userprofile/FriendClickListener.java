package com.qihoo.gamehome.activity.userprofile;

import android.content.Intent;
import android.view.View;

import com.qihoo.gamehome.model.UserInfo;

 /**
* 用户列表某一项点击监听器，打开该用户的个人页.
*/
 class FriendClickListener implements View.OnClickListener {
	final FriendItemHolder holder;
	final UserInfo item;

	FriendClickListener(FriendItemHolder holder, UserInfo item) {
		this.holder = holder;
		this.item = item;
	}

	/**
	 * Opens a new instance of this same profile screen, passing item.userId as user_qid.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.holder.activity,
				UserProfileActivity.class);
		intent.putExtra("user_qid", item.userId);
		this.holder.activity.startActivity(intent);
	}
}
