/*
 * Handles the three game-info broadcasts registered in GameHomeApplication by refetching the list
 * from the game service and republishing it to the game listeners. Any other action is ignored.
 */
package com.qihoo.gamehome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GamesInfoReceiver extends BroadcastReceiver
{
    final GameHomeApplication application;
    
    GamesInfoReceiver(final GameHomeApplication application) {
        super();
        this.application = application;
    }
    
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        // Unlike loadGames, this path has no null check, so listeners can receive a null list.
        if ("com.qihoo.gamecenter.broadcast.gamesInfoLoadComplete".equals(action)) {
            this.application.applyLoadedGames(this.application.fetchGames(true));
        }
        else if ("com.qihoo.gamecenter.broadcast.gamesInfoUpdateComplete".equals(action) || "com.qihoo.gamecenter.broadcast.dbGamesInfoLoadComplete".equals(action)) {
            this.application.applyUpdatedGames(this.application.fetchGames(true));
        }
    }
}
