/*
 * Passes each bitmap from the loader created in UserProfileActivity.downloadBackground to
 * setAvatarBitmap; a failed load is ignored.
 */
package com.qihoo.gamehome.activity.userprofile;

import com.qihoo.gamehome.adapter.CachedLabelItem;
import com.qihoo.gamehome.helper.BitmapLoadListener;

class AvatarLoadListener implements BitmapLoadListener {

	final UserProfileActivity activity;

	AvatarLoadListener(UserProfileActivity activity) {
		this.activity = activity;
	}

	/**
	 * On failure the head icon keeps whatever image it already has.
	 */
	@Override
	public void onFailed(CachedLabelItem item) {

	}

	@Override
	public void onLoaded(CachedLabelItem item) {
		activity.setAvatarBitmap(item);
	}
}
