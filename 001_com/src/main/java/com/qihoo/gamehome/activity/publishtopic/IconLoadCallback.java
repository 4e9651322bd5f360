package com.qihoo.gamehome.activity.publishtopic;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.adapter.CachedLabelItem;
import com.qihoo.gamehome.helper.BitmapLoadListener;
import com.qihoo.gamehome.helper.GameIconRequest;

/**
 * On success it shows the loaded bitmap in the icon in parent that is tagged with the requested icon
 * path. On failure that icon falls back to the grey placeholder.
 */
class IconLoadCallback implements BitmapLoadListener {
	
	final PlayListAdapter adapter;
	final ViewGroup       parent;
	
	public IconLoadCallback(PlayListAdapter a, ViewGroup p) {
		adapter = a;
		parent  = p;
	}
	
	@Override
	public void onLoaded(CachedLabelItem req) {
		ImageView icon = (ImageView) parent.findViewWithTag(((GameIconRequest) req).model.name);
		if (icon != null) {
			icon.setImageBitmap(req.icon);
		}
	}
	
	@Override
	public void onFailed(CachedLabelItem req) {
		ImageView icon = (ImageView) parent.findViewWithTag(((GameIconRequest) req).model.name);
		if (icon != null) {
			icon.setImageResource(R.drawable.gbox_icon_gray);
		}
	}
}
