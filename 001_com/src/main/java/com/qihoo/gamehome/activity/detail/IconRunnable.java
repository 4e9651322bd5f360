/*
 * Sets the loaded bitmap on the listener's icon view; IconLoadListener posts it to that view.
 */
package com.qihoo.gamehome.activity.detail;

import android.graphics.Bitmap;

class IconRunnable implements java.lang.Runnable {

	final Bitmap bitmap;
	final IconLoadListener owner;

	IconRunnable(IconLoadListener owner, Bitmap bmp) {
		this.owner = owner;
		this.bitmap = bmp;
	}

	@Override
	public void run() {

		owner.icon.setImageBitmap(bitmap);

	}

}
