/*
 * Bitmap-loader request for one icon, whose label is the icon URL exactly as given.
 */
package com.qihoo.gamehome.activity.detail;

import com.qihoo.gamehome.adapter.CachedLabelItem;

class UrlRequest extends CachedLabelItem {

	final String url;
	final DetailActivity2 activity;

	UrlRequest(DetailActivity2 activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public String createLabel() {
		return url;
	}
}
