package com.qihoo.gamehome.appinfo.bitmapcache;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.lang.ref.SoftReference;

/**
 * A lru cache used to cache bitmap.
 */
final class BitmapLruCache extends LruCache {

	BitmapLruCache(int size) {
		super(size);
	}

	@Override
	protected int sizeOf(Object key, Object value) {
		int bitmapSize = bitmapSize((String)key, (SoftReference<Bitmap>)value);
		return bitmapSize;
	}
	
	protected int bitmapSize(String key, SoftReference<Bitmap> valueRef) {
		// A missing reference or a cleared bitmap still counts as 1, so every entry takes some
		// room.
		if (valueRef == null) {
			return 1;
		}

		Bitmap bitmap = valueRef.get();
		if (bitmap == null) {
			return 1;
		}

		// A non-positive dimension falls back to a tenth of the screen, e.g. 72 x 102 * 4 = 29,376
		// bytes.
		int bitmapWidth = bitmap.getWidth() > 0 ? bitmap.getWidth() : BitmapCacheHolder.screenWidth / 10;
		int bitmapHeight = bitmap.getHeight() > 0 ? bitmap.getHeight() : BitmapCacheHolder.screenHeight / 10;

		return bitmapWidth * bitmapHeight * 4; // consider ARGB_8888
	}

}
