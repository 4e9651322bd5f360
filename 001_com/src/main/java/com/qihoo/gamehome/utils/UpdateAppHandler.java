/*
 * Refreshes one package's cached entry, loading its data on a worker thread. Message -1 starts an
 * UpdateAppThread, which loads the package into appInfo and posts message 0. Message 0 swaps that
 * object into InstalledAppManager's list and sends ENUM_IA_REPLACED.
 */
package com.qihoo.gamehome.utils;

import android.content.Context;
import android.os.Message;

import com.qihoo.gamehome.base.TaskHandler;
import com.qihoo.gamehome.model.AppViewState;

import java.util.ArrayList;
import java.util.List;

final class UpdateAppHandler extends TaskHandler {

    final Context context;
    final String packageName;
    AppViewState appInfo;

    UpdateAppHandler(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case -1:
                (new UpdateAppThread(this)).start();
                break;

            case 0:
                // Only the first entry whose subtitle matches is replaced. When none matches, the
                // list stays unchanged, yet listeners are still notified.
                for (int i = 0; i < InstalledAppManager.installedApps.size(); i++) {
                    if (((AppViewState) InstalledAppManager.installedApps.get(i)).getSubtitle().equals(packageName)) {
                        InstalledAppManager.installedApps.set(i, appInfo);
                        break;
                    }
                }

                List uri = new ArrayList();
                uri.add(appInfo);
                InstalledAppManager.notifyListeners(uri, AppChangeType.ENUM_IA_REPLACED, false);
                break;
        }
    }
}
