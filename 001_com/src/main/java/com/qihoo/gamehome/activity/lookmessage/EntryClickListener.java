package com.qihoo.gamehome.activity.lookmessage;

import android.view.View;

/**
 * Opens the sub-tab screen of one entry of the message centre.
 */
class EntryClickListener implements View.OnClickListener {

	final LookMessageActivity activity;
	final int index;

	EntryClickListener(LookMessageActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		activity.openSubTab(index);
	}
}
