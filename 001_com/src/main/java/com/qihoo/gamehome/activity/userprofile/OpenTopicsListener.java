/*
 * Opens PersonalTopicsActivity for the profile's user, passing activity.userQid under
 * extra_flag_qid.
 */
package com.qihoo.gamehome.activity.userprofile;

import android.content.Intent;
import android.view.View;

import com.qihoo.gamehome.activity.PersonalTopicsActivity;

class OpenTopicsListener implements View.OnClickListener {
    private final UserProfileActivity activity;

    OpenTopicsListener(final UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PersonalTopicsActivity.class);
        intent.putExtra("extra_flag_qid", activity.userQid);
        // The profile is not finished here, so pressing back from the topics screen returns to it.
        activity.startActivity(intent);
    }
}
