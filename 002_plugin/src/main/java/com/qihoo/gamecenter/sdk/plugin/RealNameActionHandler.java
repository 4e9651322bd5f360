/*
 * Readies the hosting activity for the weibo bind page. It fixes the orientation from the intent,
 * drops the title bar, and then hands the activity a WeiBoBindControl by reflection. The control
 * is built around this handler, which keeps the activity and the intent in fields.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.view.Window;

import com.qihoo.gamecenter.sdk.plugin.weibobind.WeiBoBindView;
import com.qihoo.gamecenter.sdk.protocols.ActivityControlInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Function code 29: prepares the activity for the weibo bind page (the intent carries
 * weibo_bind_url) and installs WeiBoBindControl on it.
 */
public final class RealNameActionHandler implements ActivityLauncher {
    Activity activity;
    Intent bindInfo;
    WeiBoBindView bindView;

    public final void launch(ActivityControlInterface activityControl, Intent intent) {
        this.activity = (Activity) activityControl;
        this.bindInfo = intent;
        // screen_orientation true gives landscape (0), false portrait (1).
        this.activity.setRequestedOrientation(intent.getBooleanExtra("screen_orientation", true) ? 0 : 1);
        // Android accepts window features only before a content view is set, so this has to stay
        // ahead of anything that builds the page.
        this.activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            // getDeclaredMethod searches only the activity's own class, not its superclasses. If
            // the method is missing there, the exception is only printed and no control is
            // installed.
            Method m = this.activity.getClass().getDeclaredMethod("setActivityControl", ActivityControlInterface.class);
            m.invoke(this.activity, new WeiBoBindControl(this, activityControl));
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
