/*
 * Prepares the picker for an avatar: it marks pickType 1 so AvatarUploadCallback uploads the
 * result as the avatar, asks for a square 150 by 150 crop, then opens the picker.
 */
package com.qihoo.gamehome.activity.userprofile;

import android.view.View;

 /**
* 选择头像图片
*/
 class PickImageClickListener implements View.OnClickListener {
	final UserProfileActivity activity;

	PickImageClickListener(UserProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.pickType = 1;
		this.activity.imageGetter.setOutputSize(150, 150);
		this.activity.imageGetter.setAspectRatio(1, 1);
		this.activity.updateAvatarPicker();
	}
}
