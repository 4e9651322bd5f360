/*
 * Handler that passes each message it receives to the download manager screen's refresh method
 * before the default Handler processing runs.
 */
package com.qihoo.gamehome.activity;

import android.os.Handler;
import android.os.Message;

class DownloadManagerHandler extends Handler{

    private DownloadManagerActivity activity = null;
    
    public DownloadManagerHandler(DownloadManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.onRefreshMessage(msg);
        super.handleMessage(msg);
    }

}
