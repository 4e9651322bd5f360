/*
 * Game list listener for the play tab: a first load goes to TabPlayActivity.dispatchGameList and
 * is followed by GameHomeApplication.pauseGames, while an update goes straight to the activity's
 * onGameListLoaded.
 */
package com.qihoo.gamehome.activity;

import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.GamesListener;

import java.util.List;

class TabPlayDataCallback implements GamesListener {

    final TabPlayActivity activity;

    TabPlayDataCallback(TabPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGamesLoaded(List list) {
        TabPlayActivity.dispatchGameList(activity, list);
        GameHomeApplication.pauseGames(activity);
    }

    @Override
    public void onGamesUpdated(List list) {
        activity.onGameListLoaded(list);
    }
}
