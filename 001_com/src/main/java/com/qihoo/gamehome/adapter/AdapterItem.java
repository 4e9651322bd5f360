package com.qihoo.gamehome.adapter;

import android.view.View;

import com.qihoo.gamehome.model.BaseInfo;

/**
 * List entry that pairs a view and its type with the data behind it.
 */
public class AdapterItem extends CachedLabelItem {
	public View view = null;

	public int viewType = 0;
	public Object data = null;
	public int index;


	public AdapterItem(View view2, int viewType2, int index2, Object data2) {
		super();
		view = view2;
		viewType = viewType2;
		data = data2;
		index = index2;
	}

	@Override
	public String createLabel() {
		// Data other than BaseInfo gets an empty label.
		String label = "";
		if(data instanceof BaseInfo) {
			label = ((BaseInfo)data).name;
		}
		return label;
	}
}
