/*
 * Forwards a click to the menu callback's onItemInstall with the menu's itemInfo, both read at
 * click time; does nothing without a callback.
 */
package com.qihoo.gamehome.ui;

import android.view.View;

class ExpandMenuSecondClickListener implements View.OnClickListener  {

    final GameItemExpandMenu menu;

    ExpandMenuSecondClickListener(GameItemExpandMenu expandMenu) {
        menu = expandMenu;
    }

    @Override
    public void onClick(View v) {
        if (menu.callback != null) {
            menu.callback.onItemInstall(menu.itemInfo);
        }
    }
}
