/*
 * Download listener for one DownloadButtonPanel. It forwards a null item, or any item whose key
 * equals the panel's taskId, to updateState. It ignores items for other keys and does nothing on
 * status changes.
 */
package com.qihoo.gamehome.activity.coin;

import com.qihoo.gamehome.download.DownloadInfo;
import com.qihoo.gamehome.download.DownloadListener;

class DownloadButtonCallback implements DownloadListener {
    final DownloadButtonPanel panel;
    DownloadButtonCallback(DownloadButtonPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onItemChanged(DownloadInfo item, boolean time) {
        if (item == null) {
            panel.updateState(item);
        } else {
            if (item.getKey().equals(panel.taskId)) {
                panel.updateState(item);
            }
        }
    }

    @Override
    public void onStatusChanged() {
    }
}
