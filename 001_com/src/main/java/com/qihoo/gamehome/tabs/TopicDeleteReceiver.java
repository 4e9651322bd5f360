/*
 * Drops a deleted topic from TopicListTab's adapter when the delete broadcast arrives, using the
 * "extra_flag_tid" extra as the id. It does nothing while the adapter is null.
 */
package com.qihoo.gamehome.tabs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TopicDeleteReceiver extends BroadcastReceiver {
    final TopicListTab owner;

    TopicDeleteReceiver(final TopicListTab topicListTab) {
        owner = topicListTab;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String id = intent.getStringExtra("extra_flag_tid");
        if (owner.adapter != null) {
            owner.adapter.removeTopic(id);
        }
    }
}
