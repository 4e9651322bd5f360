/*
 * Handler that passes every message to its rank fragment's handleMessage before the default
 * Handler processing.
 */
package com.qihoo.gamehome.tabs;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
    private TabRankFragment owner = null;

    public MessageHandler(TabRankFragment frag) {
        owner = frag;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.handleMessage(msg);
        super.handleMessage(msg);
    }
}
