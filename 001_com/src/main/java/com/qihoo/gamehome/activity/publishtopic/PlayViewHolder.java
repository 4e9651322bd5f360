/*
 * Per-row cache of the icon view, stored as the row's tag.
 */
package com.qihoo.gamehome.activity.publishtopic;

import android.widget.ImageView;

class PlayViewHolder {
	
	final PlayListAdapter adapter;
	
	public PlayViewHolder(PlayListAdapter a) {
		adapter = a;
	}
	
	ImageView   icon;
}
