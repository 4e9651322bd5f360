package com.qihoo.gamehome.activity.topic.topicinfo;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final OneTopicInfomationActivity activity;

    ShareClickListener(OneTopicInfomationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Opens the author's profile; topicInfo must be loaded, or this throws.
        this.activity.openUserProfile(this.activity.topicInfo.qid);
    }
}
