/*
 * Forwards a click to the menu callback's onItemShare with the menu's itemInfo, both read at click
 * time; does nothing without a callback.
 */
package com.qihoo.gamehome.ui;

import android.view.View;

class ExpandMenuFourthClickListener implements View.OnClickListener {

    final GameItemExpandMenu menu;

    ExpandMenuFourthClickListener(GameItemExpandMenu expandMenu) {
        menu = expandMenu;
    }

    @Override
    public void onClick(View v) {
        if (menu.callback != null) {
            menu.callback.onItemShare(menu.itemInfo);
        }
    }
}
