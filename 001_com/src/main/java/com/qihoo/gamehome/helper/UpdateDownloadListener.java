/*
 * Debounces download changes: each onItemChanged replaces any pending message 1 with a new one
 * delayed by refreshInterval. A burst of changes therefore leads to a single refresh once it
 * stops.
 */
package com.qihoo.gamehome.helper;

import com.qihoo.gamehome.download.DownloadInfo;
import com.qihoo.gamehome.download.DownloadListener;

class UpdateDownloadListener implements DownloadListener {
    final GameUpdateManager manager;

    UpdateDownloadListener(GameUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onItemChanged(DownloadInfo info, boolean status) {
        if (manager.handler.hasMessages(1))
            manager.handler.removeMessages(1);
        manager.handler.sendEmptyMessageDelayed(1, manager.refreshInterval);
    }

    @Override
    public void onStatusChanged() {
    }
}
