/*
 * Turns download events for the information screen's app into a JSON status string. Events are
 * dropped if the item is null, the package name differs, or the activity lacks its app or web
 * bridge. A match posts message what 2 to the activity's handler, which InformationMessageHandler
 * passes on to activity.handleMessage.
 */
package com.qihoo.gamehome.activity.coin;

import android.os.Message;

import com.qihoo.gamehome.download.DownloadInfo;
import com.qihoo.gamehome.download.DownloadListener;

class InformationDownloadCallback implements DownloadListener {
    final CoinConsumeInformationActivity activity;
    InformationDownloadCallback(CoinConsumeInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChanged(DownloadInfo item, boolean time) {
        if (item != null && activity.app != null && activity.webBridge != null && item.getKey().equals(activity.app.getPackageName())) {
            int state = activity.computeProgress(item, activity.app.getPackageName(), activity.app.getVersionCode());
            // Both values are quoted as strings, e.g. state 3 and id 42 give
            // {"state":"3","soft_id":"42"}.
            String temp = "{" + "\"state\":" + "\"" + state + "\"" + "," + "\"soft_id\":" + "\"" + activity.app.getId() + "\"" + "}";
            Message msg = activity.handler.obtainMessage(2);
            msg.obj = temp;
            activity.handler.sendMessage(msg);
        }
    }

    @Override
    public void onStatusChanged() {

    }
}
