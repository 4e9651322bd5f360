/*
 * On click, defers the activity's loadMore by 500 ms by posting a DelayedRefreshRunnable on the
 * clicked view's message queue.
 */
package com.qihoo.gamehome.activity.topic.topicinfo;

import android.view.View;

class DelayedClickListener implements View.OnClickListener {
    final OneTopicInfomationActivity activity;

    DelayedClickListener(OneTopicInfomationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        view.postDelayed(new DelayedRefreshRunnable(this), 500L);
    }
}
