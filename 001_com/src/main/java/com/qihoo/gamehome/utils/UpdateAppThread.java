/*
 * Worker for UpdateAppHandler: it loads the package info and posts message 0 only when the package
 * was found.
 */
package com.qihoo.gamehome.utils;

class UpdateAppThread extends Thread {

    UpdateAppThread(UpdateAppHandler handler) {
        this.owner = handler;
    }

    @Override
    public void run() {
        owner.appInfo = InstalledAppManager.loadAppInfo(owner.context, owner.packageName);
        if (owner.appInfo != null)
            owner.sendEmptyMessage(0);
    }

    final UpdateAppHandler owner;
}
