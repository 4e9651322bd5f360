/*
 * Reuses TopListAdapter's rows for a category detail list and restyles each row after the base
 * initView has set it up.
 */
package com.qihoo.gamehome.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.qihoo.gamecenter.R;

public class CategoryDetailAdapter extends TopListAdapter {

	public CategoryDetailAdapter(Activity activity, ListView listView, String stat_source) {
		super(activity, listView, stat_source);
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		view.setBackgroundResource(R.drawable.category_detail_list_item_bg);
		// Only the left and right padding change; the top and bottom keep the values the view
		// already had.
		int padding = activity.getResources().getDimensionPixelSize(R.dimen.category_list_item_padding);
		view.setPadding(padding, view.getPaddingTop(), padding, view.getPaddingBottom());
	}
}
