/*
 * Opens the popup menu when its anchor view is clicked, by calling show on the menu it was built
 * with.
 */
package com.qihoo.gamehome.ui;

import android.view.View;

class AnchorClickListener implements View.OnClickListener {

	final PopupMenu menu;

	AnchorClickListener(PopupMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(View v) {
		menu.show();
	}
}
