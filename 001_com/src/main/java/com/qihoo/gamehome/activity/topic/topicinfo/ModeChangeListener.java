/*
 * Pull-to-refresh listener that reloads the topic only when the list view reports current mode 1;
 * a refresh in any other mode is ignored here.
 */
package com.qihoo.gamehome.activity.topic.topicinfo;

import com.qihoo.gamehome.supports.PTR.lib.OnPullRefreshListener;

class ModeChangeListener implements OnPullRefreshListener {
    final OneTopicInfomationActivity activity;

    ModeChangeListener(OneTopicInfomationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if(this.activity.refreshListView.getCurrentMode() == 1) {
            this.activity.refreshTopic();
        }

    }
}
