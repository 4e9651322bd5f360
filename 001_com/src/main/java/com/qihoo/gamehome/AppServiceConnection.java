/*
 * Ties the game service binding to the application. On connect it registers the games broadcast
 * receiver and then loads the initial game list; on disconnect it unregisters that receiver.
 */
package com.qihoo.gamehome;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class AppServiceConnection implements ServiceConnection {
    final GameHomeApplication application;

    AppServiceConnection(final GameHomeApplication application) {
        this.application = application;
    }

    public void onServiceDisconnected(final ComponentName name) {
        this.application.unregisterGamesReceiver();
    }

    public void onServiceConnected(final ComponentName name, final IBinder service) {
        this.application.registerGamesReceiver();
        this.application.loadGames();
    }
}
