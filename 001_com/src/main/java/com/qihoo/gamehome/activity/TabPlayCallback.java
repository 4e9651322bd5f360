/*
 * Wallet callback for the play tab: a user id that differs from the stored one is saved and turns
 * the red point on, then the coin counter shows the amount; any exception is caught and dropped.
 */
package com.qihoo.gamehome.activity;

import com.qihoo.gamehome.wallet.MoneyCallback;

class TabPlayCallback implements MoneyCallback {

    final TabPlayActivity activity;

    TabPlayCallback(TabPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMoneyResult(int money, long userId) {
        try {
            if (activity.userId != userId) {
                activity.userId = userId;
                TabPlayActivity.dispatchRedPoint(activity, true);
            }

            activity.coinCollector.setValue(money);
        } catch (Exception e) {
        }

    }
}
