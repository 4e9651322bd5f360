/*
 * Shows the plan page from a bundled HTML asset, with a checkbox that mirrors and toggles the
 * AppUtils user experience plan setting. onCreate loads the page, attaches PlanCheckListener and
 * draws the stored state. Unlike the license screen, a toggle here changes only that setting and
 * sets no ReportStub level.
 */
package com.qihoo.gamehome.activity.about;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.AbsCustomTitleActivity;
import com.qihoo.gamehome.utils.AppUtils;

public class AboutPlanActivity extends AbsCustomTitleActivity {
    @Override
    protected int enterHighQuality() {
        return R.layout.about_plan_activity;
    }

    @Override
    public String exitHighQuality() {
        return "license";
    }

    private WebView webView;
    private View checkBox;
    private View yesView;
    private View noView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webView = (WebView) findViewById(R.id.webview);
        webView.loadUrl("file:///android_asset/html/about_plan.html");
        checkBox = findViewById(R.id.check_box);
        checkBox.setOnClickListener(new PlanCheckListener(this));
        yesView = findViewById(R.id.yes);
        noView = findViewById(R.id.no);

        // This reads the same stored setting as AboutLicenseActivity, so both screens show the
        // same checkbox state.
        boolean checked = AppUtils.getUserExpPlan(this);
        if (checked) {
            setAgreementVisible(true);
        } else {
            setAgreementVisible(false);
        }
    }


    /**
     * Exactly one of yes and no is visible, and false shows no. It is valid only after onCreate
     * has assigned both views.
     */
    void setAgreementVisible(boolean checked) {
        if (checked) {
            yesView.setVisibility(View.VISIBLE);
            noView.setVisibility(View.GONE);
        } else {
            noView.setVisibility(View.VISIBLE);
            yesView.setVisibility(View.GONE);
        }
    }
}
