/*
 * Forwards a click on a game header's open button to its view holder, which launches the game only
 * if installed.
 */
package com.qihoo.gamehome.message.gift;

import android.view.View;

class OpenGameClickListener implements View.OnClickListener {
    final GiftViewHolder holder;
    final GameGiftAdapter adapter;

    OpenGameClickListener(GiftViewHolder holder, GameGiftAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View source) {
        holder.openGame();
    }
}
