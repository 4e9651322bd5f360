/*
 * Sends the user from the profile to the launch intent of the named package, asking for tab index
 * 3, and then closes the profile.
 */
package com.qihoo.gamehome.activity.userprofile;

import android.content.Intent;
import android.view.View;

import com.qihoo.gamehome.utils.AppUtils;

class OpenGameCenterListener implements View.OnClickListener {
    private final UserProfileActivity activity;

    OpenGameCenterListener(final UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = AppUtils.getLaunchIntent(activity, "com.qihoo.gamecenter");
        intent.putExtra("extra_flag_tab_index", 3);
        // CLEAR_TOP brings an existing instance of the target forward and drops activities above
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
