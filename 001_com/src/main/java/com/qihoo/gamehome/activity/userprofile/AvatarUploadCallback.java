/*
 * Routes a picked image path by the activity's pickType: 1 uploads it as the avatar, 2 as the
 * header background, and any other value, or an empty or null path, is dropped.
 */
package com.qihoo.gamehome.activity.userprofile;

import android.text.TextUtils;

import com.qihoo.gamehome.c.imagepick.ImageCallback;

/**
 * 选取图片后，按类型上传头像或背景图
 */
class AvatarUploadCallback implements ImageCallback {
	final UserProfileActivity activity;

	AvatarUploadCallback(UserProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImagePicked(String path) {
		if (!TextUtils.isEmpty(path)) {
			// pickType is set by the click listener that opened the picker, so it must be assigned
			// before updateAvatarPicker runs.
			switch (activity.pickType) {
			case 1: {
				activity.uploadAvatar(path);
				break;
			}
			case 2: {
				activity.uploadBackground(path);
				break;
			}
			default: {
				break;
			}
			}
		}
	}
}
