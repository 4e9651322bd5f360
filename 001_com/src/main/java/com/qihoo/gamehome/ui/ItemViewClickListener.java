/*
 * Passes each click to the action listener with the item view's itemInfo, read at click time, plus
 * the clicked view and the item view.
 */
package com.qihoo.gamehome.ui;

import android.view.View;

class ItemViewClickListener implements View.OnClickListener {

    final ItemView itemView;
    final ItemActionListener actionListener;

    ItemViewClickListener(ItemView itemView, ItemActionListener actionListener) {
        this.itemView = itemView;
        this.actionListener = actionListener;
    }

    @Override
    public void onClick(View v) {
        actionListener.onItemAction(itemView.itemInfo, v, itemView);
    }
}
