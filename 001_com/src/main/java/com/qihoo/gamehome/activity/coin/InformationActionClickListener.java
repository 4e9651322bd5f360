package com.qihoo.gamehome.activity.coin;

import android.view.View;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.ui.ButtonCallback;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.CustomToast;

/**
 * If there is no network, a click shows an error toast. Otherwise it marks the information
 * activity as finishing and asks its web bridge to begin charging. InformationWebViewClient clears
 * finishing again when a page finishes or fails.
 */
class InformationActionClickListener implements ButtonCallback {
    final CoinConsumeInformationActivity activity;
    InformationActionClickListener(CoinConsumeInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View unused) {
        if (!AppUtils.isNetworkAvailable(activity))
            CustomToast.show(activity, R.string.error_tips);
        else {
            activity.finishing = true;
            activity.webBridge.beginCharge();
        }
    }
}
