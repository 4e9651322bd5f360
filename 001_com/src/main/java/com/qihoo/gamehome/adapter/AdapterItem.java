package com.qihoo.gamehome.adapter;

import android.view.View;

import com.qihoo.gamehome.model.BaseInfo;

/**
 * List entry that pairs a row view and its list position with the data behind it.
 */
public class AdapterItem extends CachedLabelItem {
	public View view = null;

	public int position = 0;
	public Object data = null;
	public int index;


	public AdapterItem(View view2, int position2, int index2, Object data2) {
		super();
		view = view2;
		position = position2;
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
