/*
 * Click handler for the user header on the play tab that routes each click to the nickname editor,
 * the user profile, or a login started through TabPlayActivity.dispatchLogin.
 */
package com.qihoo.gamehome.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.accountcenter.NickNameActivity;

class TabPlayLoginClickListener implements OnClickListener {

    final TabPlayActivity activity;

    TabPlayLoginClickListener(TabPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A visible nickname opens the nickname editor. Otherwise isAccountLoggedIn chooses between
        // opening the profile and logging in with collection.
        if (activity.nicknameView.getVisibility() != View.VISIBLE) {
            if (GameHomeApplication.isAccountLoggedIn(activity)) {
                activity.openUserProfile();
            } else {
                // The login starts with false as its flag and a fixed source tag; this listener
                // handles no result of it.
                TabPlayActivity.dispatchLogin(activity, false, "mpc_yxhezi_and_center_2");
            }
        } else {
            Intent intent = new Intent(activity, NickNameActivity.class);
            activity.startActivity(intent);
        }
    }
}
