/*
 * Binds one category row of three image slots and handles touches and clicks on them. The row type
 * decides which item view each column slot uses. Type 0 maps slots 0, 1 and 2 to items A, B and C,
 * while type 1 maps them to B, C and A. Item A, the only one given the middle background drawable,
 * therefore moves from the first slot to the last.
 */
package com.qihoo.gamehome.adapter;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.model.ExtendedInfo;
import com.qihoo.gamehome.ui.BounceScaleAnimation;
import com.qihoo.gamehome.ui.CategoryListRow;

class CategoryRowHolder implements View.OnClickListener, View.OnTouchListener {
	final CategoryListAdapter adapter;
	public CategoryListRow row;
	public int type;


	public CategoryRowHolder(CategoryListAdapter adapter, View view){
		this.adapter=adapter;
		type = 0;
		row = (CategoryListRow) view;

		row.itemA.imageView.setOnTouchListener(this);
		row.itemB.imageView.setOnTouchListener(this);
		row.itemC.imageView.setOnTouchListener(this);
		row.itemA.imageView.setOnClickListener(this);
		row.itemB.imageView.setOnClickListener(this);
		row.itemC.imageView.setOnClickListener(this);
	}

	@Override
	public void onClick(final View view) {
		// The runnable reads the view's tag only when it runs, so it uses whatever info is bound
		// at that moment.
		view.postDelayed(new CategoryClickRunnable(this, view), 100);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		BounceScaleAnimation.handleTouch(v, event);
		// Returning false lets the event carry on, so the click listener still fires after the
		// bounce animation has handled the touch.
		return false;
	}


	public void bindRowItems(int assignedIndex) {
		// setType is applied again on each bind because the holder's type may have changed since
		// the row was last bound.
		row.setType(type);
		if(type == 0) {
			switch(assignedIndex) {
			case 0:
				row.itemA.hide();
				break;
			case 1:
				row.itemB.hide();
				break;
			case 2:
				row.itemC.hide();
				break;
			}
		} else {
			switch(assignedIndex) {
			case 0:
				row.itemB.hide();
				break;
			case 1:
				row.itemC.hide();
				break;
			case 2:
				row.itemA.hide();
				break;
			}
		}
	}

	public void bindRowImage(int index, Bitmap bitmap, Object data) {
		ExtendedInfo info = (ExtendedInfo) data;
		row.setType(type);
		if(type == 0) {
			switch(index) {
			case 0:
				row.itemA.setContent(bitmap, R.drawable.common_image_bg_middle_gray , info.title);
				row.itemA.imageView.setTag(info);
				break;
			case 1:
				row.itemB.setContent(bitmap, R.drawable.common_image_bg_small_gray, info.title);
				row.itemB.imageView.setTag(info);
				break;
			case 2:
				row.itemC.setContent(bitmap, R.drawable.common_image_bg_small_gray, info.title);
				row.itemC.imageView.setTag(info);
				break;
			}
		} else {
			switch(index) {
			case 0:
				row.itemB.setContent(bitmap, R.drawable.common_image_bg_small_gray, info.title);
				row.itemB.imageView.setTag(info);
				break;
			case 1:
				row.itemC.setContent(bitmap, R.drawable.common_image_bg_small_gray, info.title);
				row.itemC.imageView.setTag(info);
				break;
			case 2:
				row.itemA.setContent(bitmap, R.drawable.common_image_bg_middle_gray, info.title);
				row.itemA.imageView.setTag(info);
				break;
			}
		}
	}
}
