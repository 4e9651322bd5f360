/*
 * Delayed task from CoinConsumeGuideActivity.animateIndicator that sets the roller to coinCount as
 * read when it runs.
 */
package com.qihoo.gamehome.activity.coin;

class CoinGuideRefreshTask implements Runnable {

    final CoinConsumeGuideActivity activity;

    CoinGuideRefreshTask(CoinConsumeGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.coinView.setValue(activity.coinCount);
    }
}
