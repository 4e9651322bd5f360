/*
 * Removes a deleted topic from HotVoiceTopicTab's list when a delete broadcast arrives, taking the
 * topic id from the "extra_flag_tid" extra. Nothing happens while the tab has no adapter.
 */
package com.qihoo.gamehome.tabs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HotVoiceDeleteReceiver extends BroadcastReceiver {
    final HotVoiceTopicTab owner;

    HotVoiceDeleteReceiver(final HotVoiceTopicTab hotVoiceTopicTab) {
        owner = hotVoiceTopicTab;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String id = intent.getStringExtra("extra_flag_tid");
        if (owner.adapter != null) {
            owner.adapter.removeTopic(id);
        }
    }
}
