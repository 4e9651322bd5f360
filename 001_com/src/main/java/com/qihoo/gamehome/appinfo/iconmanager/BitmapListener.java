package com.qihoo.gamehome.appinfo.iconmanager;

import android.graphics.Bitmap;

/**
 * A common listener interface for loading bitmap.
 */
public interface BitmapListener {

	/**
	 * Called on bitmap loaded.
	 * 
	 * @param url url of loaded bitmap
	 * @param bmp icon bitmap
	 */
	void onBitmapLoaded(String url, Bitmap bmp);

}
