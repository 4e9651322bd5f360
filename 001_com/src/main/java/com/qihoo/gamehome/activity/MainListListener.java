/*
 * Games listener for the main screen; a first load and a later update of installed games both go
 * to the same handler, so the two are treated alike.
 */
package com.qihoo.gamehome.activity;

import com.qihoo.gamehome.GamesListener;

import java.util.List;

class MainListListener implements GamesListener {

    final MainActivity activity;

    MainListListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGamesLoaded(List items) {
        activity.handleInstalledGames(items);
    }

    @Override
    public void onGamesUpdated(List items) {
        activity.handleInstalledGames(items);
    }
}
