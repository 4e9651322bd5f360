/*
 * Forwards a click on a gift row's download button to its view holder, which opens the game's
 * detail screen.
 */
package com.qihoo.gamehome.message.gift;

import android.view.View;

class DetailClickListener implements View.OnClickListener {
    final GiftViewHolder holder;
    final GameGiftAdapter adapter;

    DetailClickListener(GiftViewHolder holder, GameGiftAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View source) {
        holder.openDetail();
    }
}
