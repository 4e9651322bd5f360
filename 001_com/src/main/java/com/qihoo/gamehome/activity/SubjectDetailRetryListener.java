/*
 * Retry click handler for the subject detail screen; each click calls the activity's
 * readIntentExtras again, with no network check of its own.
 */
package com.qihoo.gamehome.activity;

import android.view.View;
import android.view.View.OnClickListener;

class SubjectDetailRetryListener implements OnClickListener {

    final SubjectDetailActivity activity;

    SubjectDetailRetryListener(SubjectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.readIntentExtras();
    }
}
