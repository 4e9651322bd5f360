package com.qihoo.gamehome.activity.topic.topicinfo;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final OneTopicInfomationActivity activity;

    ShareClickListener(OneTopicInfomationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // topicInfo must be loaded before sharing, or this throws.
        this.activity.shareTopic(this.activity.topicInfo.content);
    }
}
