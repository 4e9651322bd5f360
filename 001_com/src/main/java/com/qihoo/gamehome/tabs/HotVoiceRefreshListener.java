/*
 * Handles a pull-to-refresh on the hot-voice list and acts only when the current mode is 1. With
 * network it reloads; without network it shows an error toast and calls onRefreshComplete so the
 * pull indicator is released.
 */
package com.qihoo.gamehome.tabs;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.supports.PTR.lib.OnPullRefreshListener;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.CustomToast;

class HotVoiceRefreshListener implements OnPullRefreshListener {
    final HotVoiceTopicTab owner;

    HotVoiceRefreshListener(final HotVoiceTopicTab hotVoiceTopicTab) {
        owner = hotVoiceTopicTab;
    }

    @Override
    public void onRefresh() {
        if (owner.refreshList.getCurrentMode() == 1) {
            if (AppUtils.isNetworkAvailable(owner.activity)) {
                owner.refresh();
            } else {
                CustomToast.show(owner.activity, R.string.error_tips);
                owner.refreshList.onRefreshComplete();
            }
        }
    }
}
