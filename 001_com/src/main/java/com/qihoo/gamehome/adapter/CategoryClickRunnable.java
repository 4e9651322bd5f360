/*
 * Runs after a category image is clicked. It reads the ExtendedInfo that bindRowImage stored as
 * the view's tag and opens CategoryDetailActivity with that info's id and title as extras.
 */
package com.qihoo.gamehome.adapter;

import android.content.Intent;
import android.view.View;

import com.qihoo.gamehome.activity.CategoryDetailActivity;
import com.qihoo.gamehome.model.ExtendedInfo;

class CategoryClickRunnable implements Runnable {
	final CategoryRowHolder holder;
	final View view;
	CategoryClickRunnable(CategoryRowHolder holder,View view) {
		this.holder=holder;
		this.view=view;
	}

	@Override
	public void run() {
		ExtendedInfo info = (ExtendedInfo) view.getTag();
		Intent intent = new Intent(holder.adapter.activity, CategoryDetailActivity.class);
		intent.putExtra("extra_flag_id", info.id);
		intent.putExtra("extra_flag_title", info.title);
		holder.adapter.activity.startActivity(intent);
	}
}
