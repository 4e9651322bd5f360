/*
 * Runnable that resumes the download manager screen's downloads when run, so the call can be
 * posted or scheduled.
 */
package com.qihoo.gamehome.activity;

class DownloadManagerUpdater implements Runnable {

    final DownloadManagerActivity activity;

    DownloadManagerUpdater(DownloadManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.resumeDownloads();
    }

}
