/*
 * Runnable that moves the tab indicator animation to the tab host's current tab.
 */
package com.qihoo.gamehome.activity;

class SubTabSyncRunnable implements Runnable {
	SubTabSyncRunnable(AbsSubTabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.animateIndicator(activity.tabHost.getCurrentTab());
	}

    final AbsSubTabActivity activity;
}
