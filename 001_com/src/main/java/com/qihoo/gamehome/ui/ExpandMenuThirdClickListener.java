/*
 * Forwards a click to the menu callback's onItemUninstall with the menu's itemInfo, both read at
 * click time; does nothing without a callback.
 */
package com.qihoo.gamehome.ui;

import android.view.View;

class ExpandMenuThirdClickListener implements View.OnClickListener {

    final GameItemExpandMenu menu;

    ExpandMenuThirdClickListener(GameItemExpandMenu expandMenu) {
        menu = expandMenu;
    }

    @Override
    public void onClick(View v) {
        if (menu.callback != null) {
            menu.callback.onItemUninstall(menu.itemInfo);
        }
    }
}
