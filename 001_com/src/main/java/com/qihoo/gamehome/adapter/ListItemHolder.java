/*
 * Row holder for GameListAdapter that pairs a row's content view and progress view with the
 * ItemInfo it shows; hideProgress reads info and progressView. key starts as "" and the other
 * fields start as null until set.
 */
package com.qihoo.gamehome.adapter;

import android.view.View;

import com.qihoo.gamehome.provider.game.db.ItemInfo;

public class ListItemHolder {
    public ListItemHolder(GameListAdapter owner) {
        this.owner = owner;
        key = "";
        contentView = null;
        info = null;
        progressView = null;
    }

    public String key;
    public View contentView;
    public ItemInfo info;
    public View progressView;
    final GameListAdapter owner;
}
