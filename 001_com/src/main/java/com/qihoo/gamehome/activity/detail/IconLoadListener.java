/*
 * Receives icon results from the activity's BitmapLoader and shows a loaded bitmap in the header
 * icon view.
 */
package com.qihoo.gamehome.activity.detail;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.qihoo.gamehome.helper.BitmapLoadListener;
import com.qihoo.gamehome.adapter.CachedLabelItem;

class IconLoadListener implements BitmapLoadListener {
	final ImageView icon;
	final DetailActivity2 activity;

	IconLoadListener(DetailActivity2 activity , ImageView icon) {
		this.activity = activity;
		this.icon = icon;

	}

	@Override
	public void onLoaded(CachedLabelItem item) {
		Bitmap bmp = item.icon;
		// View.post moves setImageBitmap onto the UI thread; a null view or a missing or recycled
		// bitmap is skipped.
		if (icon != null && bmp != null && !bmp.isRecycled()) {
			icon.post(new IconRunnable(this, bmp));
		}
	}

	@Override
	public void onFailed(CachedLabelItem item) {

	}
}
