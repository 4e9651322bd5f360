/*
 * On click, asks the activity to show its delete dialog, but only when there is no recorder view
 * or the recorder view is not recording.
 */
package com.qihoo.gamehome.activity.topic.topicinfo;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final OneTopicInfomationActivity activity;

    ActionClickListener(OneTopicInfomationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(this.activity.recorderView == null || !this.activity.recorderView.isRecording()) {
            this.activity.showDeleteDialog();
        }

    }
}
