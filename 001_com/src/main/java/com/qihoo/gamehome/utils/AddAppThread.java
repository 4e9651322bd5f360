/*
 * Background step of AddAppHandler: it loads the package's info and posts message 0 only when
 * loading succeeded, so a failure produces no event.
 */
package com.qihoo.gamehome.utils;

class AddAppThread extends Thread {

    AddAppThread(AddAppHandler handler) {
        this.owner = handler;
    }

    @Override
    public void run() {
        owner.appInfo = InstalledAppManager.loadAppInfo(owner.context, owner.packageName);
        if (owner.appInfo != null) {
            owner.sendEmptyMessage(0);
        }
    }

    final AddAppHandler owner;
}
