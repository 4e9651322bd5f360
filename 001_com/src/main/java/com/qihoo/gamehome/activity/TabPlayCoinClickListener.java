/*
 * Click handler for the play tab's coin counter. It records the coin update time for the current
 * user id, opens CoinConsumeGuideActivity with the counter's value as the coin_counts extra, and
 * then clears the red point that TabPlayCallback raises on a user change.
 */
package com.qihoo.gamehome.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.qihoo.gamehome.activity.coin.CoinConsumeGuideActivity;
import com.qihoo.gamehome.utils.prefs.HomePrefs;

class TabPlayCoinClickListener implements OnClickListener {

    final TabPlayActivity activity;

    TabPlayCoinClickListener(TabPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        HomePrefs.setCoinUpdateTime(activity, activity.userId);
        Intent intent = new Intent(activity, CoinConsumeGuideActivity.class);
        intent.putExtra("coin_counts", activity.coinCollector.getValue());
        activity.startActivity(intent);
        TabPlayActivity.dispatchRedPoint(activity, false);
    }
}
