/*
 * Two-level cache for list bitmaps. keyToPosition maps a list index, folded modulo cacheSize, to a
 * stored position, and that position is the key into bitmaps. The adapter records positions with
 * putPosition and bitmaps with putBitmap. On scroll, retainRange keeps only the bitmaps near the
 * visible rows and recycles the rest.
 */
package com.qihoo.gamehome.adapter;

import android.graphics.Bitmap;

import com.qihoo.gamehome.utils.BitmapUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class BitmapCache
{
	final BaseImageListAdapter adapter;

	private Map keyToPosition;
	private Map bitmaps;
	private int cacheSize = 30;

	public BitmapCache(BaseImageListAdapter adapter,int cacheSize) {
		this.adapter=adapter;
		keyToPosition = new HashMap();
		bitmaps = new HashMap();
		this.cacheSize = cacheSize;
	}

	/**
	 * Indexes that differ by a multiple of cacheSize share a slot. With cacheSize 30, indexes 5
	 * and 35 both map to key 5, so the later putPosition overwrites the earlier one.
	 */
	private Integer toCacheKey(int index)
	{
		return Integer.valueOf(index % this.cacheSize);
	}

	Integer getPositionForIndex(int index)
	{
		return getPositionForKey(toCacheKey(index));
	}

	private Integer getPositionForKey(Integer key)
	{
		if (this.keyToPosition.containsKey(key)) {
			return (Integer)this.keyToPosition.get(key);
		}

		return null;
	}

	public synchronized void putPosition(int index, int position)
	{
		this.keyToPosition.put(toCacheKey(index), position);
	}

	final Bitmap getBitmap(Integer key) {
		if (bitmaps.containsKey(key)) {
			return (Bitmap)bitmaps.get(key);
		}
		return null;
	}

	final void recycleBitmap(Integer key) {
		Bitmap b = getBitmap(key);
		if(b != null) {
			BitmapUtils.recycleBitmap(b);
			bitmaps.remove(key);
		}
	}

	public synchronized void putBitmap(Integer key, Bitmap bitmap)
	{
		this.bitmaps.put(key, bitmap);
	}

	public synchronized Bitmap removeBitmap(Integer key)
	{
		if ((key != null) && (this.bitmaps.containsKey(key))) {
			return (Bitmap)this.bitmaps.remove(key);
		}

		return null;
	}

	/**
	 * Returns true when no index from rangeIndex[0] to rangeIndex[1], inclusive, maps to key. A
	 * null range counts as absent.
	 */
	public synchronized boolean isKeyAbsentInRange(int[] rangeIndex, Integer key)
	{
		boolean result = true;
		if (rangeIndex != null) {
			for (int i = rangeIndex[0]; i <= rangeIndex[1]; i++) {
				Integer k = getPositionForIndex(i);
				if ((k != null) && (k.equals(key))) {
					result = false;
					break;
				}
			}
		}

		return result;
	}

	public synchronized void retainRange(int firstVisible, int lastVisible)
	{
		Map newBitmaps = new HashMap();

		// Scans one index beyond each end of the visible range.
		for (int i = firstVisible - 1; i <= lastVisible + 1; i++) {
			Integer key = getPositionForIndex(i);
			// Two indexes can resolve to the same position. Without this check, a second
			// removeBitmap would return null and overwrite the bitmap already kept.
			if (key != null && !newBitmaps.containsKey(key)) {
				newBitmaps.put(key, removeBitmap(key));
			}
		}

		// Kept bitmaps were already removed from bitmaps, so only the ones outside the range are
		// recycled here.
		recycleAll(bitmaps);
		bitmaps = newBitmaps;
	}

	public synchronized void clear()
	{
		recycleAll(bitmaps);
		keyToPosition.clear();
	}

	public synchronized void recycleAll(Map bitmapMap) {
		Iterator iterator = bitmapMap.entrySet().iterator();

		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry)iterator.next();
			Bitmap bitmap = (Bitmap)entry.getValue();

			BitmapUtils.recycleBitmap(bitmap);
		}

		bitmapMap.clear();
	}
}
