/*
 * Toggles the user experience plan from the license screen. It reads the stored value, draws the
 * opposite state and saves it. It also sets ReportStub's level to 1 when turning the plan off and
 * to 0 when turning it on.
 */
package com.qihoo.gamehome.activity.about;

import android.view.View;

import com.qihoo.gamehome.supports.report.ReportStub;
import com.qihoo.gamehome.utils.AppUtils;

class LicenseCheckListener implements View.OnClickListener{
    final AboutLicenseActivity activity;

    LicenseCheckListener(AboutLicenseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (AppUtils.getUserExpPlan(activity)) {
            activity.setAgreementVisible(false);
            AppUtils.setUserExpPlan(activity, Boolean.valueOf(false));
            ReportStub.setLevel(activity, 1);
        } else {
            activity.setAgreementVisible(true);
            AppUtils.setUserExpPlan(activity, Boolean.valueOf(true));
            ReportStub.setLevel(activity, 0);
        }
        // This runs after either branch, so every click also calls setFlag with false.
        ReportStub.setFlag(activity, "", false);
    }
}
