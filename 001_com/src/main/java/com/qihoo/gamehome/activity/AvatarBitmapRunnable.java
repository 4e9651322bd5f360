/*
 * Runnable that sets a loaded avatar item's bitmap into the account screen's avatar view, doing
 * nothing when that view is not set.
 */
package com.qihoo.gamehome.activity;

import com.qihoo.gamehome.adapter.CachedLabelItem;

class AvatarBitmapRunnable implements Runnable {
	AvatarBitmapRunnable(AccountManagerActivity activity,
			CachedLabelItem avatarInfo) {
		this.activity = activity;
		this.avatarInfo = avatarInfo;
	}

	@Override
	public void run() {
		if (activity.avatarView != null) {
			activity.avatarView.setImageBitmap(avatarInfo.icon);
		}
	}

    final CachedLabelItem avatarInfo;
    final AccountManagerActivity activity;
}
