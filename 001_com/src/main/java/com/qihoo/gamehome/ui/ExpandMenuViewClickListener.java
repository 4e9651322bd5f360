/*
 * Forwards a click, with the clicked view and the menu's itemInfo, to the menu callback's
 * onItemClick; does nothing without a callback.
 */
package com.qihoo.gamehome.ui;

import android.view.View;

class ExpandMenuViewClickListener implements View.OnClickListener {

    final GameItemExpandMenu menu;

    ExpandMenuViewClickListener(GameItemExpandMenu expandMenu) {
        menu = expandMenu;
    }

    @Override
    public void onClick(View v) {
        if (menu.callback != null) {
            menu.callback.onItemClick(v, menu.itemInfo);
        }
    }
}
