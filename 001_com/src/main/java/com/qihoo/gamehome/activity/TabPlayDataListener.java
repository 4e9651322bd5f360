/*
 * Gold coin callback that passes the coin list and task total to the activity's adapter, which
 * must be set before a result arrives.
 */
package com.qihoo.gamehome.activity;

import com.qihoo.gamehome.wallet.GoldCoinCallback;

import java.util.List;

class TabPlayDataListener implements GoldCoinCallback {

    final TabPlayActivity activity;

    TabPlayDataListener(TabPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGoldCoinResult(List coins, int taskTotal) {
        activity.adapter.onBatchResult(coins, taskTotal);
    }
}
