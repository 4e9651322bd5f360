/*
 * When a topic-info load reports back, increments the loaded topic's playNum and calls the
 * activity's updateRecordLength; the response text itself is never read.
 */
package com.qihoo.gamehome.activity.topic.topicinfo;

import com.qihoo.gamehome.activity.topic.topicinfo.load2.TopicInfoListener;

class CommentCallback implements TopicInfoListener {
    final OneTopicInfomationActivity activity;

    CommentCallback(OneTopicInfomationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(String response) {
        // While topicInfo is still null the callback does nothing, so no count is kept for that
        // load.
        if(this.activity.topicInfo != null) {
            ++this.activity.topicInfo.playNum;
            this.activity.updateRecordLength();
        }

    }
}
