/*
 * Routes messages for the information activity. what 1 unboxes an Integer progress for
 * updateProgress. Every other code, including the what 2 download status from
 * InformationDownloadCallback, goes to the activity's handleMessage.
 */
package com.qihoo.gamehome.activity.coin;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

class InformationMessageHandler extends Handler {
    final CoinConsumeInformationActivity activity;
    InformationMessageHandler(CoinConsumeInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                int newProgress = (Integer) message.obj;
                activity.updateProgress(newProgress);
                break;
            default:
                activity.handleMessage(message);
                break;
        }
    }
}
