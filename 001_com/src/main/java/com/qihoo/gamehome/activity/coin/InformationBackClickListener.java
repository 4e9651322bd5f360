package com.qihoo.gamehome.activity.coin;

import android.view.View;

import com.qihoo.gamehome.share.ShareHelper;

/**
 * Whatever view is clicked, this listener only hands the information activity to
 * ShareHelper.shareToCoin and does nothing else.
 */
class InformationBackClickListener implements View.OnClickListener {
    final CoinConsumeInformationActivity activity;
    InformationBackClickListener(CoinConsumeInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View unused) {
        ShareHelper.shareToCoin(activity);
    }
}
