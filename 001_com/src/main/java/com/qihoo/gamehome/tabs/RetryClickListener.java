/*
 * Footer retry button handler: it switches the footer to its progress view at once, then posts a
 * RetryRunnable on the button to reload 500 ms later.
 */
package com.qihoo.gamehome.tabs;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final TopicListTab owner;

    RetryClickListener(final TopicListTab topicListTab) {
        owner = topicListTab;
    }

    @Override
    public void onClick(final View v) {
        owner.showFooterLoading();
        v.postDelayed(new RetryRunnable(this), 500);
    }
}
