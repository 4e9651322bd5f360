/*
 * Sync task that reads the stored launch source, replaces it with "other" for later launches, and
 * runs a store-based syncAppList with the old source as the game code. Cancellation ends the task
 * without a callback.
 */
package com.qihoo.gamehome.provider.game;

import android.content.Context;

import com.qihoo.gamehome.supports.stats.FlagPrefs;

public class OtherAppListTask extends BaseAppSyncTask {

    public OtherAppListTask(Context context, int listType, AppListCallback callback) {
        super(context, listType, callback);
    }

    @Override
    protected void doWork() {
        try {
            String code = FlagPrefs.getLaunchFrom(context);
            FlagPrefs.setLaunchFrom(context, "other");
            syncAppList(null, code);
        } catch (TaskCancelledException e) {
        }
    }
}
