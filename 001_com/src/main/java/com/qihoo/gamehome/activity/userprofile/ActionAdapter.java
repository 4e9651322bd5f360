/*
 * Feeds a one-column image list of FeedEntry rows: the base adapter asks for the layout, cache
 * directory and bitmap key, then calls bindItemView, which hands the row view, its loaded bitmap
 * and its data to a FeedItemHolder kept in the view's tag.
 */
package com.qihoo.gamehome.activity.userprofile;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.adapter.BaseImageListAdapter;
import com.qihoo.gamehome.model.FeedEntry;
import com.qihoo.gamehome.utils.CacheDirs;

/**
 * 动态信息的适配器.
 */
public class ActionAdapter extends BaseImageListAdapter {
	public ActionAdapter(Activity activity, ListView listView, int count) {
		super(activity, listView, count);
	}

	@Override
	public int getColumnCount() {
		return 1;
	}

	@Override
	public String getCacheDirName() {
		return CacheDirs.coverPath;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_user_profile_action_item;
	}

	/**
	 * Placeholders draw nothing, so a row shows content only once bindItemView runs for it.
	 */
	@Override
	public void bindPlaceholder(int columnIndex, View child, int asIndex) {
	}

	@Override
	public void bindItemView(int columnIndex, View child, int asIndex,
			Bitmap image, Object itemData) {
		getHolder(child).bind(asIndex, image, itemData, columnIndex);
	}

	/**
	 * Reuses the holder stored in the view's tag, so the findViewById lookups in FeedViewHolder
	 * run once per recycled view; a tag of any other type is replaced.
	 */
	private FeedItemHolder getHolder(View view) {
		Object o = view.getTag();
		if ((o == null) || (!(o instanceof FeedItemHolder))) {
			o = new FeedItemHolder(this, view);
			view.setTag(o);
		}
		return ((FeedItemHolder) o);
	}

	/**
	 * Null data gives key -1 and non-FeedEntry data gives -2. FeedEntry rows take their key from
	 * item.id.
	 */
	@Override
	protected int getBitmapKey(Object itemData, int columnIndex, int asIndex) {
		if (null == itemData) {
			return (-1);
		}

		if (!(itemData instanceof FeedEntry)) {
			return -2;
		}

		FeedEntry item = (FeedEntry) itemData;

		return Integer.valueOf(item.id);
	}
}
