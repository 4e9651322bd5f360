/*
 * Delayed task from CoinConsumeGuideActivity.refreshCoinsWithFlag that calls refresh on the
 * activity's roller with the flag captured at creation.
 */
package com.qihoo.gamehome.activity.coin;

class CoinGuideRefreshWithFlagTask implements Runnable {

    final CoinConsumeGuideActivity activity;

    final boolean forceRefresh;


    CoinGuideRefreshWithFlagTask(CoinConsumeGuideActivity activity, boolean forceRefresh) {
        this.activity = activity;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void run() {
        activity.coinView.refresh(forceRefresh);
    }
}
