/*
 * Forwards download changes to a DownloadButtonHolder. Events with null info, and events whose key
 * equals the holder's package name, call updateState. Other events are ignored, and status-change
 * notifications do nothing.
 */
package com.qihoo.gamehome.activity.detail;

import com.qihoo.gamehome.download.DownloadInfo;
import com.qihoo.gamehome.download.DownloadListener;

class DownloadStateListener implements DownloadListener {
    final DownloadButtonHolder holder;

    DownloadStateListener(DownloadButtonHolder downloadButtonHolder) {
        this.holder = downloadButtonHolder;
    }

    @Override
    public void onStatusChanged() {
    }

    @Override
    public void onItemChanged(DownloadInfo downloadInfo, boolean isSmoothStatus) {
        if (downloadInfo == null) {
            this.holder.updateState(downloadInfo);
        } else if (downloadInfo.getKey().equals(this.holder.appId)) {
            this.holder.updateState(downloadInfo);
        }
    }
}
