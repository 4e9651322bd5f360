/*
 * Asks whether to send crash reports through an OK and a Cancel button, plus a toggle checkbox
 * whose state lives in reportEnabled. OK stores 1 through HomePrefs.setCrashReport when the toggle
 * is on, then passes the logs to CrashLogHelper.reportCrashes. Cancel stores 2 under the same
 * condition and flushes the logs instead. BugReportCheckListener flips reportEnabled and redraws
 * the yes and no views.
 */
package com.qihoo.gamehome.activity.about;

import android.os.Bundle;
import android.view.View;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.activity.AbsPathActivity;
import com.qihoo.gamehome.logging.CrashLogHelper;
import com.qihoo.gamehome.utils.prefs.HomePrefs;

public class BugReportActivity extends AbsPathActivity implements View.OnClickListener {
    private View yesView;
    private View noView;
    private View checkBox;

    /**
     * Only the OK button sets this, and onDestroy uses it to tell a submit apart from every other
     * way of leaving.
     */
    private boolean submitted = false;
    /**
     * This is package-private so BugReportCheckListener can flip it. It starts true, so the
     * checkbox first appears checked.
     */
    boolean reportEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crash_report_layout);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_Cancel).setOnClickListener(this);
        yesView=findViewById(R.id.yes);
        noView=findViewById(R.id.no);
        checkBox=findViewById(R.id.check_box);
        checkBox.setOnClickListener(new BugReportCheckListener(this));
        setAgreementVisible(reportEnabled);
    }

    @Override
    public String exitHighQuality() {
        return "crashreport";
    }

    @Override
    protected void onDestroy() {
        // Any exit that skipped OK, such as Back or Cancel, flushes the logs here. Cancel has
        // already flushed once, so on that path the call runs twice.
        if (!submitted) {
            CrashLogHelper.flushLogs(this);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Cancel:
                // With the toggle off, the stored choice is left unchanged.
                if (reportEnabled) {
                    HomePrefs.setCrashReport(this, 2);
                }

                CrashLogHelper.flushLogs(this);
                finish();
                break;

            case R.id.btn_ok:
                submitted = true;
                if (reportEnabled) {
                    HomePrefs.setCrashReport(this, 1);
                }
                CrashLogHelper.reportCrashes(this);
                finish();
                break;
        }

    }
    /**
     * Shows exactly one of yes and no. onCreate calls it after finding the views, and the checkbox
     * listener calls it after each flip.
     */
    final void setAgreementVisible(boolean checked) {
        if (checked) {
            yesView.setVisibility(View.VISIBLE);
            noView.setVisibility(View.GONE);
        } else {
            noView.setVisibility(View.VISIBLE);
            yesView.setVisibility(View.GONE);
        }
    }

}
