/*
 * Runnable that switches the tab host to a given index.
 */
package com.qihoo.gamehome.activity;

class SubTabSelectRunnable implements Runnable {
	SubTabSelectRunnable(AbsSubTabActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void run() {
		activity.tabHost.setCurrentTab(index);
		// For any other index, TabPagerAdapter.onTabChanged selects the fragment when the tab
		// changes.
		if (index == 0)
			activity.tabAdapter.selectFragment(index);
	}

    final int index;
    final AbsSubTabActivity activity;
}
