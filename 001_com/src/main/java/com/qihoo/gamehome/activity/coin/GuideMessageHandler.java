/*
 * Routes messages posted to the guide fragment's handler. what 1 carries an Integer progress that
 * goes to updateProgress. Every other code goes to the fragment's dispatchMessage, which acts only
 * on 301.
 */
package com.qihoo.gamehome.activity.coin;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

class GuideMessageHandler extends Handler {
    final CoinConsumeGuideWebFragment fragment;
    GuideMessageHandler(CoinConsumeGuideWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void handleMessage(Message message) {
        if (message.what == 1) {
            int newProgress = (Integer) message.obj;
            fragment.updateProgress(newProgress);
        } else {
            fragment.dispatchMessage(message);
        }
    }
}
