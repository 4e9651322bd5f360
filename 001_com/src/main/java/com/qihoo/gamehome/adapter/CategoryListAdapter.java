/*
 * Lays out categories three to a row in a CategoryListRow and hands binding to a CategoryRowHolder
 * kept in each row view's tag. A placeholder call hides the item for that column slot. A later
 * image call fills the slot with the bitmap and its ExtendedInfo.
 */
package com.qihoo.gamehome.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.utils.CachePaths;

public class CategoryListAdapter extends BaseImageListAdapter  {

	 public CategoryListAdapter(Activity activity, ListView listView,
            int imageIconWidth, int imageIconHeight) {
		super(activity, listView, imageIconWidth, imageIconHeight);
	}

	@Override
	public int getColumnCount(){
	    	return 3;
	    }

	@Override
	public String getCacheDirName() {
		return CachePaths.coverPath;
	}

	@Override
	public int getLayoutId() {
		return R.layout.category_list_row;
	}

	@Override
	public void bindPlaceholder(int index, View view, int assignedIndex) {
		getRowHolder(index, view).bindRowItems(assignedIndex);
	}

	@Override
	public void bindItemView(int index, View view, int assignedIndex,
			Bitmap bitmap, Object data) {
		getRowHolder(index, view).bindRowImage(assignedIndex, bitmap, data);
	}

	/**
	 * The holder is created only the first time a view is seen, but its type is reset on every
	 * call because a recycled view may move between even and odd rows. For example, index 4 gives
	 * type 0 and index 5 gives type 1.
	 */
	private CategoryRowHolder getRowHolder(int index, View view) {
		Object cur_holder = view.getTag();
		if(cur_holder == null || !(cur_holder instanceof CategoryRowHolder)) {
			CategoryRowHolder holder = new CategoryRowHolder(this, view);
			view.setTag(holder);
			cur_holder = holder;
		}
		// even rows and odd rows use mirrored layouts
		((CategoryRowHolder)cur_holder).type = index % 2 == 0 ? 0 : 1;
		return (CategoryRowHolder)cur_holder;
	}
}
