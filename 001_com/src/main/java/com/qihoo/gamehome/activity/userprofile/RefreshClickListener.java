/*
 * Forwards any click, whatever the view, to activity.onDeleteFriendClick() without inspecting it.
 */
package com.qihoo.gamehome.activity.userprofile;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    private final UserProfileActivity activity;

    RefreshClickListener(final UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onDeleteFriendClick();
    }
}
