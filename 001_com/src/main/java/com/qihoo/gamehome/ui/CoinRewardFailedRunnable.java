/*
 * Posted to the coin window's handler after a failed reward; shows the failure toast with the
 * window's context on that handler's thread.
 */
package com.qihoo.gamehome.ui;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.utils.CustomToast;

class CoinRewardFailedRunnable implements Runnable {

    final CoinRewardCallback parent;

    CoinRewardFailedRunnable(CoinRewardCallback callback) {
        this.parent = callback;
    }

    @Override
    public void run() {
        CustomToast.show(parent.coinWindow.context, parent.coinWindow.context.getString(R.string.get_coins_failed));
    }
}
