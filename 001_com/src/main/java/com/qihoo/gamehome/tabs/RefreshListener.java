/*
 * Handles a pull-to-refresh on a TopicListTab and acts only in mode 1. With network it reloads
 * from the first page and stops any playback in the adapter. Without network it shows an error
 * toast and completes the refresh so the indicator is released.
 */
package com.qihoo.gamehome.tabs;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.supports.PTR.lib.OnPullRefreshListener;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.CustomToast;

class RefreshListener implements OnPullRefreshListener {
    final TopicListTab owner;

    RefreshListener(final TopicListTab topicListTab) {
        owner = topicListTab;
    }

    @Override
    public void onRefresh() {
        if (owner.refreshList.getCurrentMode() == 1) {
            if (AppUtils.isNetworkAvailable(owner.activity)) {
                owner.refresh();
                if (owner.adapter != null) {
                    owner.adapter.stopPlayback();
                }
            } else {
                CustomToast.show(owner.activity, R.string.error_tips);
                owner.refreshList.onRefreshComplete();
            }
        }
    }
}
