/*
 * Lays out a flat item list as rows of getColumnCount() cells for a ListView and fills each cell
 * with a bitmap, taken from a position-keyed cache or, on a miss, from a background loader.
 * getView stamps each row view with its row index as its id and passes it to handlePosition.
 * handlePosition maps cell positions to cache keys, recycles stale bitmaps and binds through the
 * abstract bindItemView and bindPlaceholder. Finished loads come back through onLoaded as message
 * 1 on the handler, and processMessage checks that the cell still maps to the same key before
 * caching the bitmap and rebinding the row it finds by id. The constructor must run initCache
 * before any row is bound; after release the cache is null, and getView, handlePosition and
 * processMessage return early.
 */
package com.qihoo.gamehome.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Message;
import android.util.FloatMath;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.qihoo.gamehome.helper.BitmapLoadListener;
import com.qihoo.gamehome.helper.BitmapLoader;
import com.qihoo.gamehome.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("FloatMath")
public abstract class BaseImageListAdapter extends ScrollAdapter implements BitmapLoadListener {
	/**
	 * Preload task started by bindListView; it is cancelled before a new one starts, on fling, on
	 * data change and on reset.
	 */
	private AsyncTask loadTask;
	/**
	 * Created in initLoader; notifyLoader calls its cancelAll to drop pending requests.
	 */
	protected BitmapLoader imageLoader = null;
	protected ListView listView = null;
	public Activity activity = null;
	public List items = new ArrayList();
	/**
	 * Last state from setScrollState; while it is SCROLL_STATE_FLING, cache misses are bound
	 * without an image instead of starting a load.
	 */
	private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
	/**
	 * Number of list rows, not items; updateCount recomputes it whenever items change.
	 */
	protected int count = 0;
	/**
	 * Only ever set to true, by release, so a released adapter cannot be reused.
	 */
	private boolean released = false;
	/**
	 * Carries the what == 1 messages posted by onLoaded; removeMessages(1) drops them whenever
	 * loads are cancelled.
	 */
	private AdapterHandler handler = new AdapterHandler(this);
	int columns = 7;
	/**
	 * Maps cell positions to bitmap keys and keys to bitmaps; null after release.
	 */
	private BitmapCache imageCache;

	/**
	 * A row spans getColumnCount() items, so there is no single item per row here; items are read
	 * through getItemAt.
	 */
	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	/**
	 * A failed load leaves the cell as it was already bound; nothing is retried here.
	 */
	@Override
	public void onFailed(CachedLabelItem request) {
	}

	/**
	 * Order matters: the list view is stored before initCache builds the cache and starts the
	 * loader, and the subclass's getCacheDirName runs here, before subclass fields are
	 * initialised.
	 */
	public BaseImageListAdapter(Activity a, ListView l, int initialCapacity, int cols) {
		columns = cols;
		activity = a;
		setListView(l);
		initCache(initialCapacity);
	}

    /**
     * Handles a finished load on the handler's thread and keeps the bitmap only when the cell
     * still maps to the key computed now. For example, with default keys, a result for position 5
     * whose mapping is no longer in the cache gets lastKey null and is recycled instead of being
     * shown.
     */
    protected void processMessage(Message msg) {
        if (released) {
            return;
        }
        switch (msg.what) {
            case 1:
                AdapterItem ai = (AdapterItem) msg.obj;

                // A result without item data cannot be keyed, so it is ignored.
                if (ai.data == null) {
                    return;
                }
                // 如果超出范围就不 notify
                Integer lastKey = imageCache.getPositionForIndex(ai.position);
                int k = getBitmapKey(ai.data, ai.position, ai.index);

                // A rejected icon is never put in the cache, so it is recycled here.
                if (lastKey == null || k != lastKey) {
                    if (ai.icon != null) {
                        BitmapUtils.recycleBitmap(ai.icon);
                        ai.icon = null;
                    }
                    break;
                }
                if (ai.icon != null) {
                    imageCache.putBitmap(k, ai.icon);
                    // Row views carry their row index as id, so position / columns finds the row:
                    // position 7 with 3 columns is row 2. If that row is not on screen, the bitmap
                    // stays cached and can be bound on the next getView.
                    int rowId = ai.position / getColumnCount();
                    View rowView = listView.findViewById(rowId);
                    if (rowView != null) {
                        bindItemView(rowId, rowView, ai.index, ai.icon,
                                ai.data);
                    }
                }
                break;
        }
	}

	private void setListView(ListView l) {
		listView = l;
	}

	public BaseImageListAdapter(Activity a, ListView l, int initialCapacity) {
		this(a, l, initialCapacity, 7);
	}
	
	/**
	 * Pending preload, loader requests and queued results are dropped before the rows are
	 * recounted, so stale results are not bound against the new data.
	 */
	@Override
	public void notifyDataSetChanged() {
		cancelLoadTask();
		notifyLoader();
		handler.removeMessages(1);
		updateCount();
		super.notifyDataSetChanged();
	}

	protected void initView(View rootView) {
	}

	/**
	 * A recycled row view is reused; getLayoutId() is inflated and initView called only for new
	 * rows.
	 */
	@Override
	public View getView(int position, View rootView, ViewGroup parent) {
		// After release no row is built and null is returned.
		if (released) {
			rootView = null;
		} else {
			if (rootView == null) {
				LayoutInflater inflater = LayoutInflater.from(activity);
				rootView = inflater.inflate(getLayoutId(), parent, false);
				initView(rootView);
			}
			// The row index stored as view id is what processMessage uses to find this row with
			// findViewById.
			rootView.setId(position);

			if (rootView != null)
				handlePosition(rootView, position);
		}

		return rootView;
	}

	@Override
	public int getCount() {
		return count;
	}
	
	/**
	 * With a null list the count is zero; a zero column count is caught first and also gives zero
	 * rows.
	 */
	public void updateCount() {
		if (items == null) {
			count = 0;
		} else {
			float columns = getColumnCount();
			if (columns == 0) {
				count = 0;
				return;
			}

			// Rows are items divided by columns, rounded up; columns is a float so the division is
			// not truncated: 7 items in 3 columns gives ceil(2.33) = 3 rows.
			count = items.size() <= 0 ? 0 : (int) FloatMath.ceil(items.size() / columns);
		}
	}

	public List getItems() {
		return items;
	}

	/**
	 * Forwards the result as message 1 so processMessage handles it on the handler's thread rather
	 * than the caller's.
	 */
	@Override
	public void onLoaded(CachedLabelItem request) {
		Message m = handler.obtainMessage();
		m.obj = request;
		m.what = 1;
		m.sendToTarget();
	}

	/**
	 * Marks the adapter released first, then empties it, drops the cache and stops the loader;
	 * with forceLoad true, reset clears the current list object in place.
	 */
	public synchronized void release(boolean forceLoad) {
		released = true;
		reset(forceLoad);
		imageCache = null;
		if (imageLoader != null) {
			imageLoader.quit();
		}
	}


	/**
	 * Returns to an empty, idle state: items become null (cleared in place first when forceLoad is
	 * true), pending work and queued results are dropped, and the cache is emptied if it still
	 * exists.
	 */
	public synchronized void reset(boolean forceLoad) {
		scrollState = OnScrollListener.SCROLL_STATE_IDLE;
		replaceItems(null, forceLoad);
		cancelLoadTask();
		notifyLoader();
		handler.removeMessages(1);
		if (imageCache != null)
			imageCache.clear();
	}

	public void preloadVisible() {
		int[] range = getVisibleRange();
		if (range != null) {
			loadRange(range[0], range[1]);
		}
	}

	/**
	 * Converts the visible ListView rows into a range of item positions, skipping header rows.
	 * Example: 1 header, visible rows 2 to 5, 3 columns gives data rows 1 to 4 and items 3 to 14.
	 * If no data row is visible the range is -1 to -1; without a list view the result is null.
	 */
	private int[] getVisibleRange() {
		int[] range = null;
		if (listView != null) {
			range = new int[2];
			final int offsetY = listView.getHeaderViewsCount();
			range[0] = listView.getFirstVisiblePosition();
			range[1] = listView.getLastVisiblePosition();
			range[1] -= offsetY;
			if (range[1] >= 0) {
				range[0] = range[0] - offsetY >= 0 ? range[0] - offsetY : 0;
				range[0] = range[0] * getColumnCount();
				range[1] = (range[1] + 1) * getColumnCount() - 1;
			} else {
				range[1] = -1;
				range[0] = -1;
				return range;
			}
		}

		return range;
	}

	/**
	 * range是图片缓存的保留区域，只有这个范围之外的图片才会被回收。
	 */
	public void loadRange(int startPosition, int endPosition) {
		// The cache is null after release, so calls then do nothing.
		if (imageCache != null) {
			imageCache.retainRange(startPosition, endPosition);
		}
	}

	protected int getScrollState() {
		return scrollState;
	}

	/**
	 * Entering a fling cancels the preload and all loader requests; other states only record the
	 * value, so loading resumes on the next getView.
	 */
	@Override
	public void setScrollState(int scrollStates) {
		scrollState = scrollStates;

		if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
			cancelLoadTask();
			notifyLoader();
		}
	}

	protected void notifyLoader() {
		if (imageLoader != null) {
			imageLoader.cancelAll();
		}
	}

	private void cancelLoadTask() {
		// cancel(true) may interrupt the running task; a task already cancelled is left alone.
		if (null != loadTask && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}
	}

	public abstract void bindPlaceholder(int rowID, View rowView, int index);

	public abstract void bindItemView(int rowId, View rowView, int index, Bitmap loadedBitmap, Object tag);

	public abstract String getCacheDirName();

	/**
	 * Any previous preload is cancelled and the new PreloadTask is kept so it can be cancelled
	 * later.
	 */
	@Override
	public void bindListView(AbsListView l) {
		cancelLoadTask();
		loadTask = new PreloadTask(this,l).execute();
	}

	public void setItems(List list) {
		replaceItems(list, true);
	}

	/**
	 * With forceLoad the old list is cleared in place before being replaced, which also empties it
	 * for anyone else holding that object; the new list is kept by reference.
	 */
	private void replaceItems(List list, boolean forceLoad) {
		if (items != null && forceLoad) {
			items.clear();
		}
		items = list;
		updateCount();
	}

	/**
	 * A null argument is ignored; the items are appended to the current list, or the given list is
	 * adopted by reference when there is none.
	 */
	public void addItems(List addedItems) {
		if (addedItems != null) {
			if (items != null) {
				items.addAll(addedItems);
			} else {
				items = addedItems;
			}
			updateCount();
		}
	}
	/**
	 * Null items are ignored; a list is created on the first add after items became null.
	 */
	public void addItem(Object item) {
		if (item != null) {
			if (items == null) {
				items = new ArrayList<>();
			}
			items.add(item);
			updateCount();
		}
	}

	public abstract int getColumnCount();

	public abstract int getLayoutId();
	
	/**
	 * Called from the constructor; the cache is built before the loader, whose results are stored
	 * in it.
	 */
	protected void initCache(int initialCapacity) {
		imageCache = new BitmapCache(this, initialCapacity);
		initLoader();
	}

	/**
	 * The listener and cache directory are set before start().
	 */
	protected void initLoader() {
		imageLoader = new BitmapLoader(activity);
		imageLoader.setListener(this);
		imageLoader.setCacheDir(getCacheDirName());
		imageLoader.start();
	}

	/**
	 * Returns null past the end, so handlePosition binds placeholders for the empty cells of a
	 * partly filled last row; i must not be negative.
	 */
	protected Object getItemAt(int i) {
		if (i > items.size() - 1) {
			return null;
		}
		return items.get(i);
	}
	
	/**
	 * Fills every cell of one row: for each item it updates the position-to-key mapping, then uses
	 * a cached bitmap, binds no image while flinging, or asks the loader. rowView may be null, in
	 * which case bitmaps are posted through postBind instead of bound directly.
	 */
	protected synchronized void handlePosition(View rowView, int position) {
		if (released) {
			return;
		}
		int columns = getColumnCount();

		for (int i = 0; i < columns; i++) {
			// With 3 columns, row 2 covers positions 6, 7 and 8.
			int realPosition = columns * position + i;
			if (items == null) {
				return;
			}

			Object item = getItemAt(realPosition);
			if (item == null) {
				if (rowView != null) {
					bindPlaceholder(position, rowView, i);
				}
			} else {
				Integer lastKey = imageCache.getPositionForIndex(realPosition);
				int k = getBitmapKey(item, realPosition, i);
				if (lastKey == null) {
					// 该位置第一次访问，且原bitmap缓冲为空
					imageCache.putPosition(realPosition, k);
				} else if (k != lastKey) {
					// When a position now maps to a new key, the old key's bitmap is recycled only
					// if the cache reports that key absent from the visible range.
					int[] range = getVisibleRange();
					if (imageCache.isKeyAbsentInRange(range, lastKey)) {
						// 该位置并非range范围内被利用过，需要从缓冲中移除
						imageCache.recycleBitmap(lastKey);
					}

					imageCache.putPosition(realPosition, k);
				}
				
				Bitmap bitmap = imageCache.getBitmap(k);

				if (bitmap != null) {
					if (rowView == null) {
						postBind(position, i, bitmap, item);
					} else {
						bindItemView(position, rowView, i, bitmap, item);
					}
				} else if (getScrollState() == OnScrollListener.SCROLL_STATE_FLING && rowView != null) {
					// Only when a row view exists: a fling binds the item without a bitmap so no
					// load starts.
					bindItemView(position, rowView, i, null, item);
				} else {
					// The loader may return an icon at once or null; the result is cached under k
					// either way, and a later result can still arrive through onLoaded.
					Bitmap big = loadBitmap(rowView, realPosition, i, item);
					imageCache.putBitmap(k, big);
					
					if (rowView != null) {
						bindItemView(position, rowView, i, big, item);
					} else {
						if (big != null) {
							postBind(position, i, big, item);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Wraps the cell in an AdapterItem request; the icon is returned when the loader gives back a
	 * request, otherwise null.
	 */
	protected Bitmap loadBitmap(View rowView, int position, int column, Object item) {
		CachedLabelItem request = imageLoader.load(new AdapterItem(rowView, position, column, item));

		return request != null ? request.icon : null;
	}
	
	/**
	 * 获取cache的key，默认为position,查找 bitmap 缓存的惟一标识
	 */
	protected int getBitmapKey(Object tag, int position, int column) {
		return position;
	}

	/**
	 * Binding is deferred to the list view's message queue through an ImageLoadRunnable for this
	 * cell.
	 */
	protected void postBind(int position, int column, Bitmap bitmap, Object tag) {
		listView.post(new ImageLoadRunnable(this, position, column, bitmap, tag));
	}
}
