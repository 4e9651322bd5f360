/*
 * Adds one newly installed package to InstalledAppManager's shared list, loading its data on a
 * worker thread. Message -1 starts an AddAppThread, which fills appInfo and posts message 0.
 * Message 0 appends the entry if its package is not listed yet and notifies listeners with
 * ENUM_IA_ADDED.
 */
package com.qihoo.gamehome.utils;

import android.content.Context;
import android.os.Message;

import com.qihoo.gamehome.base.TaskHandler;
import com.qihoo.gamehome.model.AppViewState;

import java.util.ArrayList;
import java.util.List;

final class AddAppHandler extends TaskHandler {

    final Context context;
    final String packageName;
    /**
     * Set by the worker thread before it posts message 0, and read only in that branch.
     */
    AppViewState appInfo;

    AddAppHandler(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what)
        {

            case -1:
                (new AddAppThread(this)).start();
                break;

            case 0:
                if (InstalledAppManager.findApp(packageName) == null) {
                    InstalledAppManager.installedApps.add(appInfo);
                }

                List uri = new ArrayList();
                uri.add(appInfo);
                InstalledAppManager.notifyListeners(uri, AppChangeType.ENUM_IA_ADDED, false);
                break;
        }
    }
}
