/*
 * Callback receiving an item's data, the clicked action view and the item view.
 */
package com.qihoo.gamehome.ui;

import android.view.View;

import com.qihoo.gamehome.provider.game.db.ItemInfo;

public interface ItemActionListener {
    void onItemAction(ItemInfo itemInfo, View actionView, View itemView);
}
