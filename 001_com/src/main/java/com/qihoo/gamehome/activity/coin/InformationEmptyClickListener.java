package com.qihoo.gamehome.activity.coin;

import android.view.View;

import com.qihoo.gamehome.ui.ButtonCallback;

/**
 * Button callback that ignores every click; the activity it holds is never used.
 */
class InformationEmptyClickListener implements ButtonCallback {
    final CoinConsumeInformationActivity activity;
    InformationEmptyClickListener(CoinConsumeInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
