/*
 * Bitmap-load callback for the account screen: a loaded avatar item is handed to the activity's
 * applyAccountInfo, and a failed load is ignored.
 */
package com.qihoo.gamehome.activity;

import com.qihoo.gamehome.adapter.CachedLabelItem;
import com.qihoo.gamehome.helper.BitmapLoadListener;

class AccountAvatarListener implements BitmapLoadListener {
	AccountAvatarListener(AccountManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailed(CachedLabelItem message) {
	}

	@Override
	public void onLoaded(CachedLabelItem message) {
		activity.applyAccountInfo(message);
	}

    final AccountManagerActivity activity;
}
