/*
 * Footer retry button handler: it switches the footer to its progress state at once, then requests
 * the next page 500 ms later through RetryRunnable.
 */
package com.qihoo.gamehome.activity.friend.topfriend;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final TopFriendListActivity activity;
    RetryClickListener(TopFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateFooter(true, true);
        v.postDelayed(new RetryRunnable(this), 500);
    }
}
