package com.qihoo.gamehome.appinfo.ui;

import android.graphics.Bitmap;

/**
 * Pairs an image URL with its bitmap, null on failure, so both travel together in a single
 * Message.
 */
public class UrlBitmap {
	private String url;
	private Bitmap bitmap;
	
	public UrlBitmap(String url, Bitmap bitmap) {
		this.url = url;
		this.bitmap = bitmap;
	}

	public String getUrl() {
		return url;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}		
}
