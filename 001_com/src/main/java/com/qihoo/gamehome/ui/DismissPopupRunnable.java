/*
 * Posted by PopupMenu.selectItem with a 500 ms delay, so the menu closes shortly after an item is
 * chosen.
 */
package com.qihoo.gamehome.ui;

class DismissPopupRunnable implements Runnable {

	final PopupMenu menu;

	DismissPopupRunnable(PopupMenu menu) {
		this.menu = menu;
	}

	@Override
	public void run() {
		menu.dismiss();
	}

};
