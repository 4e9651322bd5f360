/*
 * Forwards a click to the activity's onAddFriendClick and holds no state of its own.
 */
package com.qihoo.gamehome.activity.userprofile;

import android.view.View;

 /**
* 加为好友点击
*/
 class AvatarClickListener implements View.OnClickListener {
	final UserProfileActivity activity;

	AvatarClickListener(UserProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.onAddFriendClick();
	}
}
