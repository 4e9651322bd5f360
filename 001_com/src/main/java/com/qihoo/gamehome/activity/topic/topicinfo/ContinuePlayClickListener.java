/*
 * Opens the continuous play screen for the current topic. It passes the topic id and, once the
 * topic header has loaded, the topic subject as its name.
 */
package com.qihoo.gamehome.activity.topic.topicinfo;

import android.content.Intent;
import android.view.View;

class ContinuePlayClickListener implements View.OnClickListener {
  final OneTopicInfomationActivity activity;

  ContinuePlayClickListener(OneTopicInfomationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // A click is ignored while the avatar picker shows; otherwise all playback stops before the
    // new screen opens.
    if (activity.recorderView == null || !activity.recorderView.isAvatarShowing()) {
      activity.stopPlayer();
      Intent intent = new Intent(activity, ContinousPlayActivity.class);
      intent.putExtra("topic_tid", activity.topicId);
      if (activity.topicInfo != null) {
        intent.putExtra("topic_name", activity.topicInfo.subject);
      }
      activity.startActivity(intent);
    }
  }
}
