/*
 * Closes the popup menu when the menu key is pressed while the list has key focus. That key-down
 * event is consumed, and every other key event is passed on by returning false.
 */
package com.qihoo.gamehome.ui;

import android.view.KeyEvent;
import android.view.View;

class MenuKeyListener implements View.OnKeyListener {

	final PopupMenu menu;

	MenuKeyListener(PopupMenu menu) {
		this.menu = menu;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_MENU) {
			menu.dismiss();
			return true;
		}
		return false;
	}
}
