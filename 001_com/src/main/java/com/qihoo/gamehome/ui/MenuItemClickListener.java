/*
 * Maps a clicked row position to the string resource id in labels at that position and hands it to
 * PopupMenu.selectItem, so listeners receive the label id rather than the index.
 */
package com.qihoo.gamehome.ui;

import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements AdapterView.OnItemClickListener {

	final PopupMenu menu;

	MenuItemClickListener(PopupMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
		menu.selectItem(menu.labels[position]);
	}

}
