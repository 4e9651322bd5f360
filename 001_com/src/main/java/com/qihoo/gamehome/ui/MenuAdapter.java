/*
 * Feeds PopupMenu's prebuilt item views to its ListView. The count follows the length of labels,
 * and each position returns the matching view from itemViews, so convertView is never reused.
 */
package com.qihoo.gamehome.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class MenuAdapter extends BaseAdapter {

	final PopupMenu menu;

	MenuAdapter(PopupMenu menu) {
		super();
		this.menu = menu;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Relies on buildMenu having filled itemViews, which has the same length as labels.
		return menu.itemViews[position];
	}

	@Override
	public long getItemId(int position) {
		// Rows are resolved through labels by MenuItemClickListener, not through ids or items.
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public int getCount() {
		return menu.labels == null ? 0 : menu.labels.length;
	}

}
