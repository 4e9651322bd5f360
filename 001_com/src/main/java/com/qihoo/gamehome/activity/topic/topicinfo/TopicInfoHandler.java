/*
 * Runs activity work posted as numbered messages on the handler's thread: 1 removes the footer, 2
 * shows the deleted-topic state, 3 fetches the topic detail again, 4 updates the no-reply notice,
 * 5 restores an @ reply from msg.obj, and 6 refreshes the topic. Any other code is ignored.
 */
package com.qihoo.gamehome.activity.topic.topicinfo;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

class TopicInfoHandler extends Handler {
  final OneTopicInfomationActivity activity;

  TopicInfoHandler(OneTopicInfomationActivity activity) {
    this.activity = activity;
  }

  @SuppressLint("HandlerLeak")
  @Override
  public void handleMessage(final Message msg) {
    if (msg.what == 1) {
      activity.removeFooter();
    } else if (msg.what == 2) {
      activity.onTopicDeleted();
    } else if (msg.what == 3) {
      activity.fetchTopicDetail();
    } else if (msg.what == 4) {
      activity.updateNoReplyView();
    } else if (msg.what == 5) {
      activity.restoreReplyDraft(msg);
    } else if (msg.what == 6) {
      activity.refreshTopic();
    }
  }
}
