/*
 * Callback contract for actions on one game entry; GameItemHolder hands the adapter's listener to
 * the expand menu, and onItemLongPress's result tells Android whether the press was consumed.
 */
package com.qihoo.gamehome.adapter;

import android.view.View;

import com.qihoo.gamehome.provider.game.db.ItemInfo;

public interface GameItemActionListener {
    boolean onItemLongPress(View v, ItemInfo item);
    void onItemClick(View v, ItemInfo item);
    void onItemInstall(ItemInfo item);
    void onItemUninstall(ItemInfo item);
    void onItemShare(ItemInfo item);
    void onItemOpen(ItemInfo item);
    void onItemDetail(ItemInfo item);
}
