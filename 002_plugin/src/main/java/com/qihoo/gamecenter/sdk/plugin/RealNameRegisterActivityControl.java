/*
 * Lifecycle control for the real-name registration screen, installed on the host activity by
 * RealNameRegisterLauncher. onCreateControl fills the activity with a centred
 * RealNameRegisterMainLayout inside a ScrollView and sets the soft input mode. A back press goes
 * to that layout first and reaches the default handling only when the layout declines it. On
 * destroy, the host's callback runs with null before the activity is finished.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.qihoo.gamecenter.sdk.plugin.register.realname.RealNameRegisterMainLayout;
import com.qihoo.gamecenter.sdk.protocols.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.protocols.ActivityInitInterface;

final class RealNameRegisterActivityControl extends BaseActivityControl {
    final RealNameRegisterLauncher owner;

    public RealNameRegisterActivityControl(RealNameRegisterLauncher owner, ActivityControlInterface activityControl) {
        super(activityControl);
        this.owner = owner;
    }

    public final void onActivityResultControl(int requestCode, int resultCode, Intent data) {
        super.onActivityResultControl(requestCode, resultCode, data);
    }

    public final void onBackPressedControl() {
        // A true result from handleBackPressed means the layout consumed the press.
        if (!owner.mainLayout.handleBackPressed())
            super.onBackPressedControl();
    }

    public final void onCreateControl(Bundle savedInstanceState) {
        super.onCreateControl(savedInstanceState);

        owner.rootLayout = new LinearLayout(owner.activity);
        owner.rootLayout.setLayoutParams(
                new LinearLayout.LayoutParams(-1, -1));
        // Centres the 320 dp wide form.
        owner.rootLayout.setGravity(Gravity.CENTER);
        owner.activity.setContentView(owner.rootLayout);

        // The form is 320 dp converted to pixels for the device density, and its height wraps its
        // content.
        int w = PluginUtils.dpToPx(owner.activity, 320.0F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                w, -2);
        owner.mainLayout = new RealNameRegisterMainLayout(owner.activity,
                owner.intent);
        owner.mainLayout.setLayoutParams(params);
        ScrollView scrollView = new ScrollView(owner.activity);
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        scrollView.addView(owner.mainLayout);
        owner.rootLayout.addView(scrollView);
        owner.activity.getWindow().setSoftInputMode(18);
    }

    @Override
    public final void onDestroyControl() {
        super.onDestroyControl();
        ((ActivityInitInterface) owner.activity).execCallback(null);
        owner.activity.finish();
    }

    public final void onPauseControl() {
        super.onPauseControl();
    }
}
