/*
 * Runnable that re-selects the fragment for the tab host's current tab, but only once the
 * adapter's fragment map holds at least one entry.
 */
package com.qihoo.gamehome.activity;

import java.util.Map;

class SubTabCheckRunnable implements Runnable {
	SubTabCheckRunnable(AbsSubTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Map map = activity.tabAdapter.getFragments();
		if (map != null && map.size() > 0) {
			int activeFragmentIndex = activity.tabHost.getCurrentTab();
			activity.tabAdapter.selectFragment(activeFragmentIndex);
		}
	}

    final AbsSubTabActivity activity;
}
