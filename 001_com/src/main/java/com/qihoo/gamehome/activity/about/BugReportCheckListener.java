/*
 * Click handler for BugReportActivity's checkbox. It flips the activity's reportEnabled flag, then
 * redraws yes and no to match the new value.
 */
package com.qihoo.gamehome.activity.about;

import android.view.View;

class BugReportCheckListener implements View.OnClickListener{
    final BugReportActivity activity;


    BugReportCheckListener(BugReportActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.reportEnabled = !activity.reportEnabled;
        activity.setAgreementVisible(activity.reportEnabled);
    }
}
