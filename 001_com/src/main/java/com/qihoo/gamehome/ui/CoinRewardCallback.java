/*
 * Handles the reward result for the floating coin: a success toast plus a timestamp on the task,
 * or a failure toast.
 */
package com.qihoo.gamehome.ui;

import android.os.SystemClock;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.wallet.ActionResult;
import com.qihoo.gamehome.wallet.GoldCoinCallback;
import com.qihoo.gamehome.utils.CustomToast;

import java.util.List;

class CoinRewardCallback implements GoldCoinCallback {

    final FloatingCoinWindow coinWindow;

    CoinRewardCallback(FloatingCoinWindow window) {
        coinWindow = window;
    }

    @Override
    public void onGoldCoinResult(List list, int resultCode) {
        // Success needs a non-empty list whose first ActionResult has code 0; null or empty lists
        // take the failure branch.
        if (list != null && list.size() > 0 && ((ActionResult) list.get(0)).code == 0) {
            CustomToast.show(coinWindow.context, coinWindow.context.getString(R.string.get_coins_succeed));
            // Milliseconds since boot, which do not jump when the wall clock is changed.
            coinWindow.task.setLastStartTime(SystemClock.elapsedRealtime());
            return;
        }
        else {
            coinWindow.handler.post(new CoinRewardFailedRunnable(this));
        }
    }
}
