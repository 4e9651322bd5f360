/*
 * Runnable that rebinds the play tab's adapter to its games list view.
 */
package com.qihoo.gamehome.activity;

class TabPlayRefreshRunnable implements Runnable {
	TabPlayRefreshRunnable(TabPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.adapter.bindListView(activity.gamesList);
	}

    final TabPlayActivity activity;
}
