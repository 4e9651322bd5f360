/*
 * Refreshes the owning manager's update check whenever the games list is loaded or updated; the
 * list passed in is not used.
 */
package com.qihoo.gamehome.helper;

import com.qihoo.gamehome.GamesListener;

import java.util.List;

class UpdateListener implements GamesListener {
    final GameUpdateManager owner;

    UpdateListener(GameUpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public void onGamesLoaded(List list) {
        this.owner.refresh();
    }

    @Override
    public void onGamesUpdated(List list) {
        this.owner.refresh();
    }
}
