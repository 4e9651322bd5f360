/*
 * Lifecycle control that shows a SendSmsView, built from the owner's activity and intent, as the
 * whole content view. On a back press it runs the default handling, then reports "false" through
 * the host's ActivityInitInterface callback and finishes the activity. All of its state is read
 * from the UpdateActionHandler owner.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.plugin.invite.SendSmsView;
import com.qihoo.gamecenter.sdk.protocols.ActivityControlInterface;
import com.qihoo.gamecenter.sdk.protocols.ActivityInitInterface;

final class SendSmsActivityControl extends BaseActivityControl {
    private SendSmsView smsView;
    final UpdateActionHandler owner;

    public SendSmsActivityControl(UpdateActionHandler owner, ActivityControlInterface activityControl) {
        super(activityControl);
        this.owner = owner;
    }

    public final void onActivityResultControl(int requestCode, int resultCode, Intent data) {
        super.onActivityResultControl(requestCode, resultCode, data);
    }

    public final void onBackPressedControl() {
        super.onBackPressedControl();
        ((ActivityInitInterface) this.owner.activity).execCallback("false");
        this.owner.activity.finish();
    }

    public final void onCreateControl(Bundle savedInstanceState) {
        super.onCreateControl(savedInstanceState);

        this.smsView = new SendSmsView(this.owner.activity, this.owner.intent);
        this.owner.activity.setContentView(this.smsView);
    }

    @Override
    public final void onPauseControl() {
        super.onPauseControl();
    }
}
