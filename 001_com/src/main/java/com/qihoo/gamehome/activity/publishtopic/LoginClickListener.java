/*
 * Click handler for the publish screen's login prompt. With no network it only shows the error
 * toast; otherwise it starts the login flow and sets tipsText from the logining string resource.
 */
package com.qihoo.gamehome.activity.publishtopic;

import android.text.Html;
import android.view.View;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.CustomToast;

class LoginClickListener implements View.OnClickListener {
    final PublishTopicActivity activity;

    LoginClickListener(PublishTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!AppUtils.isNetworkAvailable(activity)) {
            CustomToast.show(activity, activity.getString(R.string.error_tips));
        } else {
            GameHomeApplication.startLoginWithFlags(activity, false, false, "mpc_yxhezi_and_center_3", false);
            // fromHtml lets the string resource carry markup instead of plain text.
            activity.tipsText.setText(Html.fromHtml(activity.getString(R.string.logining)));
        }
    }
}
