/*
 * Forwards a row click to its holder, passing the bound message's sender id to open that user's
 * profile.
 */
package com.qihoo.gamehome.message.gift;

import android.view.View;

class ProfileClickListener implements View.OnClickListener {
    final GiftViewHolder holder;
    final GameGiftAdapter adapter;

    ProfileClickListener(GiftViewHolder holder, GameGiftAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View source) {
        holder.openUserProfile(holder.message.fromId);
    }
}
