package com.qihoo.gamehome.appinfo.bitmapcache;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A lru cache used to cache bitmap.
 */
final class BitmapLruCache extends LruCache {

	private final Map<SoftReference<Bitmap>, Integer> refSizes =
			Collections.synchronizedMap(new WeakHashMap<SoftReference<Bitmap>, Integer>());

	BitmapLruCache(int size) {
		super(size);
	}

	@Override
	protected int sizeOf(Object key, Object value) {
		int bitmapSize = bitmapSize((String)key, (SoftReference<Bitmap>)value);
		return bitmapSize;
	}
	
	protected int bitmapSize(String key, SoftReference<Bitmap> valueRef) {
		// A missing reference still counts as 1, so every entry takes some room. A cleared bitmap
		// keeps the size it was counted with, or 1 if it was never counted.
		if (valueRef == null) {
			return 1;
		}

		Bitmap bitmap = valueRef.get();
		if (bitmap == null) {
			Integer knownSize = refSizes.get(valueRef);
			return knownSize != null ? knownSize : 1;
		}

		// A non-positive dimension falls back to a tenth of the screen, e.g. 72 x 102 * 4 = 29,376
		// bytes.
		int bitmapWidth = bitmap.getWidth() > 0 ? bitmap.getWidth() : BitmapCacheHolder.screenWidth / 10;
		int bitmapHeight = bitmap.getHeight() > 0 ? bitmap.getHeight() : BitmapCacheHolder.screenHeight / 10;

		int size = bitmapWidth * bitmapHeight * 4; // consider ARGB_8888
		refSizes.put(valueRef, size);
		return size;
	}

}
