/*
 * Opens the invite screen for the game a row title currently shows: view mode 1 goes to the
 * phone-book invite screen, any other value to the random one. holder.data is read at click time,
 * so recycled rows stay correct.
 */
package com.qihoo.gamehome.activity.friend.selectgame;

import android.view.View;

class GameTitleClickListener implements View.OnClickListener {

    final GameViewHolder holder;
    final GameSelectAdapter adapter;

    GameTitleClickListener(GameViewHolder holder, GameSelectAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.viewMode == 1) {
            holder.adapter.startInviteActivity(holder.data);
        } else {
            holder.adapter.startInviteRandActivity(holder.data);
        }
    }
}
