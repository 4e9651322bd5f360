/*
 * Forwards each finished icon load to the social game item through onIconLoaded.
 */
package com.qihoo.gamehome.ui;

import com.qihoo.gamehome.adapter.CachedLabelItem;
import com.qihoo.gamehome.helper.BitmapLoadListener;

class SocialGameDownloadListener implements BitmapLoadListener {

	final SocialGameItem gameItem;

	SocialGameDownloadListener(SocialGameItem gameItem) {
		this.gameItem = gameItem;
	}

	@Override
	public void onLoaded(CachedLabelItem item) {
		gameItem.onIconLoaded(item);
	}

	/**
	 * Failed loads are ignored, so the game item is not told about them.
	 */
	@Override
	public void onFailed(CachedLabelItem item) {

	}
}
