/*
 * Toggles the stored user experience plan from the plan screen. The stored value, not the view
 * state, decides the direction, and only AppUtils is updated, with no ReportStub calls.
 */
package com.qihoo.gamehome.activity.about;

import android.view.View;

import com.qihoo.gamehome.utils.AppUtils;

class PlanCheckListener implements View.OnClickListener{
    final AboutPlanActivity activity;

    PlanCheckListener(AboutPlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (AppUtils.getUserExpPlan(activity)) {
            activity.setAgreementVisible(false);
            AppUtils.setUserExpPlan(activity, Boolean.valueOf(false));
        } else {
            activity.setAgreementVisible(true);
            AppUtils.setUserExpPlan(activity, Boolean.valueOf(true));
        }
    }
}
