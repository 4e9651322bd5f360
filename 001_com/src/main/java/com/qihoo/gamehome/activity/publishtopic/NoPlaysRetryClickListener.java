/*
 * Click listener that PlaysChangeCallback attaches to the tips bar when a loaded game list is
 * empty.
 */
package com.qihoo.gamehome.activity.publishtopic;

import android.view.View;

class NoPlaysRetryClickListener implements View.OnClickListener {
	
	final PlaysChangeCallback owner;
	
	public NoPlaysRetryClickListener(PlaysChangeCallback o) {
		owner = o;
	}
	
	@Override
	public void onClick(View v) {
	}
	
}
