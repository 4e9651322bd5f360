/*
 * Handles taps on the friend tab's login tip. Without network it shows an error toast and stops.
 * Otherwise it starts the login check through MainActivity with a fixed source tag and switches
 * the tip to the logging-in text, which stays until showNoLoginTips resets it or the tip is
 * hidden.
 */
package com.qihoo.gamehome.activity.friend;

import android.text.Html;
import android.view.View;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.MainActivity;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.CustomToast;

class LoginClickListener implements View.OnClickListener {
    final FriendFragment fragment;

    LoginClickListener(FriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!AppUtils.isNetworkAvailable(this.fragment.getHostActivity())) {
            CustomToast.show(this.fragment.getHostActivity(), R.string.error_tips);
            return;
        }
        MainActivity.checkNetworkAndLoad(this.fragment.getHostActivity(), false, "mpc_yxhezi_and_center_3");
        this.fragment.tipsText.setText(Html.fromHtml(this.fragment.getString(R.string.logining)));
    }
}
