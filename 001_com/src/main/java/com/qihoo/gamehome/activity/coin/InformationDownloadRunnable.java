/*
 * Builds the download panel for the information activity's app, using the activity as both context
 * and click listener. It then seeds the panel with the current DownloadInfo for that package name;
 * a null result is accepted and updates only the button side.
 */
package com.qihoo.gamehome.activity.coin;

import com.qihoo.gamehome.download.DownloadInfo;
import com.qihoo.gamehome.download.DownloadManager;

class InformationDownloadRunnable implements Runnable {
    final CoinConsumeInformationActivity activity;
    InformationDownloadRunnable(CoinConsumeInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.buttonHelper = new DownloadButtonPanel(activity.controlLayout, activity, activity.app, activity);
        DownloadInfo info = DownloadManager.getItem(activity.app.getPackageName());
        activity.buttonHelper.updateState(info);
    }
}
