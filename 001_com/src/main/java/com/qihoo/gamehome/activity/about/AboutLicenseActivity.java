/*
 * Shows the license page from a bundled HTML asset, with a checkbox bound to the user experience
 * plan setting from AppUtils.getUserExpPlan. onCreate loads the page, attaches
 * LicenseCheckListener to the checkbox and draws the stored state. The listener later flips the
 * setting and redraws through setAgreementVisible.
 */
package com.qihoo.gamehome.activity.about;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.AbsCustomTitleActivity;
import com.qihoo.gamehome.utils.AppUtils;

public class AboutLicenseActivity extends AbsCustomTitleActivity {

    @Override
    protected int enterHighQuality() {
        return R.layout.about_license_activity;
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
        webView.loadUrl("file:///android_asset/html/about_license.html");
        checkBox = findViewById(R.id.check_box);
        checkBox.setOnClickListener(new LicenseCheckListener(this));
        yesView = findViewById(R.id.yes);
        noView = findViewById(R.id.no);

        // This is the same stored getUserExpPlan value that AboutPlanActivity reads, so both
        // screens start from one setting.
        boolean checked = AppUtils.getUserExpPlan(this);
        if (checked) {
            setAgreementVisible(true);
        } else {
            setAgreementVisible(false);
        }
    }


    /**
     * Shows exactly one of the yes and no views. It is valid only after onCreate has looked both
     * up, since the fields are null before that.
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
