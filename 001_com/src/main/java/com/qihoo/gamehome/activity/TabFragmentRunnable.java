/*
 * Deferred onShow call for TabPagerAdapter, queued while the pager scrolls and run when scrolling
 * stops, for whichever fragment is current at that moment.
 */
package com.qihoo.gamehome.activity;

import com.qihoo.gamehome.tabs.BaseFragmentHooks;

class TabFragmentRunnable implements Runnable {
	TabFragmentRunnable(TabPagerAdapter tabpageradapter) {
		adapter = tabpageradapter;
	}

	@Override
	public void run() {
		if (adapter.currentFragment != null
				&& (adapter.currentFragment instanceof BaseFragmentHooks))
			((BaseFragmentHooks) adapter.currentFragment).onShow();
	}

    final TabPagerAdapter adapter;
}
