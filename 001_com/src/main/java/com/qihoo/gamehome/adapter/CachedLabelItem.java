/*
 * Lazily builds an item's label by passing createLabel() through Md5Util.md5Lower and caches it,
 * recomputing whenever the cached value is null or empty; icon holds the item's bitmap.
 */
package com.qihoo.gamehome.adapter;

import android.graphics.Bitmap;

import com.qihoo.gamehome.utils.Md5Util;

public abstract class CachedLabelItem {

	private String cachedLabel;

	public Bitmap icon;

	public String getLabel() {
		if (cachedLabel == null || cachedLabel.equals("")) {
			cachedLabel = Md5Util.md5Lower(createLabel());
		}
		return cachedLabel;
	}

	public abstract String createLabel();

}
