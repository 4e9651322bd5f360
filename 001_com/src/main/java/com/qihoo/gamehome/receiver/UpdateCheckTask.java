/*
 * Loader subclass used by UpdateChecker. Before loading, it re-arms the next update-check alarm.
 * After loading, it records the upgradable list, posts or clears the update notification, and
 * broadcasts that the check finished.
 */
package com.qihoo.gamehome.receiver;

import android.content.Context;

import com.qihoo.gamehome.async.UpgradeListLoader;

import java.util.List;

final class UpdateCheckTask extends UpgradeListLoader {
    final Context context;

    UpdateCheckTask(Context loaderContext, Context context) {
        super(loaderContext);
        this.context = context;
    }

    @Override
    protected void onPostExecute(Object o) {
        // The loader's result is cast to a List; notifyUpdates treats a null or empty list as no
        // updates.
        handleResult((List) o);
    }

    @Override
    protected void onPreExecute() {
        UpdateChecker.scheduleUpdateCheck(context);
    }

    protected void handleResult(List list) {
        super.loadUpgradableItems(list);
        UpdateChecker.notifyUpdates(context, list);
        UpdateChecker.sendCheckBroadcast(context);

    }
}
