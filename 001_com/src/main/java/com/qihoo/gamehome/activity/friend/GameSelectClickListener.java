/*
 * Opens the game picker from the friend tab header by calling startGameSelect with 2 as the
 * from_open value.
 */
package com.qihoo.gamehome.activity.friend;

import android.view.View;

class GameSelectClickListener implements View.OnClickListener {
    final FriendFragment fragment;

    GameSelectClickListener(FriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.startGameSelect(2);
    }
}
