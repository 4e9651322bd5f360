package com.qihoo.gamehome.activity.publishtopic;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.adapter.CachedLabelItem;
import com.qihoo.gamehome.helper.BitmapLoadListener;

/**
 * On success it shows the loaded bitmap in the holder's icon. On failure it falls back to the grey
 * placeholder.
 */
class IconLoadCallback implements BitmapLoadListener {
	
	final PlayListAdapter adapter;
	final PlayViewHolder  holder;
	
	public IconLoadCallback(PlayListAdapter a, PlayViewHolder h) {
		adapter = a;
		holder  = h;
	}
	
	@Override
	public void onLoaded(CachedLabelItem req) {
		holder.icon.setImageBitmap(req.icon);
	}
	
	@Override
	public void onFailed(CachedLabelItem req) {
		holder.icon.setImageResource(R.drawable.gbox_icon_gray);
	}
}
