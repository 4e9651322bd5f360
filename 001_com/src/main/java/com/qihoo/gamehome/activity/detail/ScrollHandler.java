/*
 * Applies scroll offsets queued by DetailActivity2.onScroll, arg1 the tab index and arg2 the
 * header delta, unless the activity is finishing.
 */
package com.qihoo.gamehome.activity.detail;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {

	final DetailActivity2 activity;

	ScrollHandler(DetailActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!activity.isFinishing()) {
			int index = msg.arg1;
			int delta = msg.arg2;
			activity.scrollHeader(index, delta);
			activity.currentTab = index;
		}

	}
}
