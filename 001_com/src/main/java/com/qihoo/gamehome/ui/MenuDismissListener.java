/*
 * When the popup closes, moves the shared badge icon out of the download row and back into the
 * anchor's icon container.
 */
package com.qihoo.gamehome.ui;

import android.widget.PopupWindow;

class MenuDismissListener implements PopupWindow.OnDismissListener {

	final PopupMenu menu;

	MenuDismissListener(PopupMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onDismiss() {
		menu.attachIconTo(menu.anchorIconContainer);
	}

};
