/*
 * Prepares a host activity for real-name registration. It reads insdk_version and
 * screen_orientation from the launch extras, fixes the orientation, drops the title bar and can
 * set an asset background, then installs a RealNameRegisterActivityControl through the activity's
 * setActivityControl method, looked up by reflection. The window features are requested here,
 * before the control's onCreateControl calls setContentView, because Android rejects feature
 * requests once content is set. Finally it calls PluginUtils.broadcastIfOffline with the
 * network-not-connected string.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.plugin.register.realname.RealNameRegisterMainLayout;
import com.qihoo.gamecenter.sdk.protocols.ActivityControlInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class RealNameRegisterLauncher implements ActivityLauncher {
    RealNameRegisterMainLayout mainLayout;
    Activity activity;
    Intent intent;
    LinearLayout rootLayout;
    private Bundle extras;
    private String sdkVersion;
    private ResourceDrawableLoader assetLoader;
    private boolean landscape;

    public final void launch(ActivityControlInterface activityControl, Intent intent) {
        this.activity = ((Activity) activityControl);
        this.assetLoader = ResourceDrawableLoader.getInstance(this.activity);
        this.intent = intent;
        this.extras = this.intent.getExtras();
        this.sdkVersion = this.extras.getString("insdk_version");
        // When screen_orientation is true, which is the default, orientation 0 (landscape) is
        // requested; false gives 1 (portrait).
        this.landscape = this.extras.getBoolean("screen_orientation", true);
        this.activity.setRequestedOrientation(this.landscape ? 0 : 1);
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().requestFeature(2); // Window.FEATURE_PROGRESS

        // The background image is applied only when login_bg_transparent is false and the asset
        // loads. Otherwise the window background is left as it is.
        boolean bgtrans = extras.getBoolean("login_bg_transparent", true);
        if (!bgtrans) {
            Drawable localDrawable = this.assetLoader.getDrawable("game_login_bg.png", this.sdkVersion);
            if (localDrawable != null)
                activity.getWindow().setBackgroundDrawable(localDrawable);
        }

        Class<? extends Activity> clazz = activity.getClass();
        // Every reflection failure, including a host without setActivityControl, is only printed,
        // and the activity then runs without this control.
        try {
            Method m = clazz.getDeclaredMethod("setActivityControl", new Class[]{ActivityControlInterface.class});
            m.invoke(activity, new RealNameRegisterActivityControl(this, activityControl));
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        PluginUtils.broadcastIfOffline(this.activity, StringTable.getString(StringIds.network_not_connected));
    }
}
