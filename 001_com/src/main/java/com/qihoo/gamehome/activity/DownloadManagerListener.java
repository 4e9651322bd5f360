/*
 * Runs the activity's stored async task when the games list finishes loading, then clears it so
 * later loads do not run it again. Game updates are ignored.
 */
package com.qihoo.gamehome.activity;

import com.qihoo.gamehome.GamesListener;

import java.util.List;

class DownloadManagerListener
    implements GamesListener
{
    final DownloadManagerActivity activity;

    DownloadManagerListener(DownloadManagerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onGamesLoaded(List gameList)
    {
        if (this.activity.asyncTask != null) {
            this.activity.asyncTask.execute(new Boolean[0]);
        }
        this.activity.asyncTask = null;
    }

    @Override
    public void onGamesUpdated(List gameList)
    {
    }
}
