/*
 * Opens OneTopicInfomationActivity for the tapped cell's topic, passing its tid and a fixed source
 * code as extras. It does nothing until the cell has been bound to a TopicItem.
 */
package com.qihoo.gamehome.adapter;

import android.content.Intent;
import android.view.View;

import com.qihoo.gamehome.activity.topic.topicinfo.OneTopicInfomationActivity;

class TopicOpenClickListener implements View.OnClickListener {

    final TopicItemHolder holder;
    final TopicRowHolder rowHolder;

    TopicOpenClickListener(TopicItemHolder holder, TopicRowHolder rowHolder) {
        this.holder = holder;
        this.rowHolder = rowHolder;
    }

    @Override
    public void onClick(View v) {
        if (holder.topicItem != null) {
            Intent intent = new Intent(holder.rowHolder.adapter.activity, OneTopicInfomationActivity.class);
            intent.putExtra("topic_tid", holder.topicItem.tid);
            intent.putExtra("topic_open_from", "860101x");
            // Started for a result with request code 100, so the result returns to the adapter's
            // activity.
            holder.rowHolder.adapter.activity.startActivityForResult(intent, 100);
        }
    }
}
