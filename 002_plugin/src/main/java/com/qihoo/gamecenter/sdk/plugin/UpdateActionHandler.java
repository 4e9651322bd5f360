/*
 * Readies the hosting activity for the invitation SMS page. It sets the orientation from the
 * intent's flag, removes the title bar, and then injects a SendSmsActivityControl, which wraps
 * this handler and the original control, through a reflected setActivityControl.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.view.Window;

import com.qihoo.gamecenter.sdk.protocols.ActivityControlInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Function code 24: prepares the activity for sending the invitation SMS and installs
 * SendSmsActivityControl on it.
 */
public final class UpdateActionHandler implements ActivityLauncher {
    Activity activity;
    Intent intent;

    public final void launch(ActivityControlInterface activityControl, Intent intent) {
        this.activity = (Activity) activityControl;
        this.intent = intent;
        // screen_orientation true gives landscape (0), false portrait (1).
        this.activity.setRequestedOrientation(intent.getBooleanExtra("screen_orientation", true) ? 0 : 1);
        // Window features can only be requested before content exists, so this call must come
        // before the control is installed.
        this.activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            // This looks up the method on the runtime class only, so an inherited
            // setActivityControl is not found. Reflection failures are just printed and leave the
            // activity without the new control.
            Method m = this.activity.getClass().getDeclaredMethod("setActivityControl", ActivityControlInterface.class);
            m.invoke(this.activity, new SendSmsActivityControl(this, activityControl));
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
