/*
 * Delayed step of the category click, which calls refresh on the activity held by the posting
 * listener.
 */
package com.qihoo.gamehome.activity;

class CategoryDetailDelayRunnable implements Runnable {
	CategoryDetailDelayRunnable(CategoryDetailClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.activity.refresh();
	}

    final CategoryDetailClickListener parent;
}
