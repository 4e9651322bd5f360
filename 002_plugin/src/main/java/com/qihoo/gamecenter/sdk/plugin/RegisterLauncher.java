/*
 * Prepares a host activity for quick registration and holds the state it shares with
 * RegisterActivityControl and AccountServiceConnection2: the activity, the intent, the main
 * layout, the connection, the bound account service and the bind start time. launch fixes the
 * orientation, paints the decor view white (-1 is 0xFFFFFFFF) and installs the control through a
 * reflective setActivityControl. The control's onCreateControl later creates mainLayout.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.widget.FrameLayout;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterMainLayout;
import com.qihoo.gamecenter.sdk.protocols.ActivityControlInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class RegisterLauncher implements ActivityLauncher {
    Activity activity;
    AccountService accountService;
    ServiceConnection connection;
    Intent intent;
    RegisterMainLayout mainLayout;
    long bindStartTime;

    /**
     * Called either from onCreateControl or from the service connection; mainLayout must already
     * exist at that point.
     */
    final void attachLayout() {
        activity.setContentView(mainLayout, new FrameLayout.LayoutParams(-1, -1));
    }

    public final void launch(ActivityControlInterface activityControl, Intent intent) {
        this.activity = ((Activity) activityControl);
        this.intent = intent;
        boolean b = this.intent.getExtras().getBoolean("screen_orientation", true);
        this.activity.setRequestedOrientation(b ? 0 : 1);
        activity.getWindow().getDecorView().setBackgroundColor(-1);

        Class<? extends Activity> clazz = activity.getClass();
        // Reflection failures are only printed, which leaves the activity without a register
        // control.
        try {
            Method m = clazz.getDeclaredMethod(
                    "setActivityControl", ActivityControlInterface.class);
            m.invoke(activity, new RegisterActivityControl(this, activityControl));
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
    }
}
