package com.qihoo.gamecenter.sdk.buildin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.plugin.ToastBroadcaster;
import com.qihoo.gamecenter.sdk.protocols.ActivityCallbackManager;
import com.qihoo.gamecenter.sdk.protocols.IDispatcher;
import com.qihoo.gamecenter.sdk.protocols.ServiceManager;

import java.lang.ref.WeakReference;

/**
 * The app's entry to the account plugin. Screen jobs start ContainerActivity, which hands them to
 * the plugin's dispatch; data jobs go straight to the plugin's execute. Both are chosen by the
 * intent's function_code, and results reach the caller's IDispatcherCallback.
 */
public class Matrix {

    /** Version of the plugin; its downloaded resources lie under this name. */
    private static final String SDK_VERSION = "1.0.0";

    private static final String DISPATCHER_CLASS = "com.qihoo.gamecenter.sdk.plugin.DispatcherImpl";

    private static IDispatcher dispatcher;
    private static Context appContext;
    private static boolean landscape;
    private static BroadcastReceiver toastReceiver;

    /**
     * Loads the plugin and starts showing its toasts. landscape is the orientation of plugin screens
     * whose intent does not say.
     */
    public static void init(Activity activity, boolean isLandscape, IDispatcherCallback callback) {
        appContext = activity.getApplicationContext();
        landscape = isLandscape;
        getDispatcher(activity);
        if (toastReceiver == null) {
            toastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getIntExtra("broadcast_type", 0) == 1) {
                        Toast toast = Toast.makeText(context, intent.getStringExtra("broadcast_msg"), Toast.LENGTH_SHORT);
                        ToastBroadcaster.toastRef = new WeakReference(toast);
                        toast.show();
                    }
                }
            };
            IntentFilter filter = new IntentFilter("com.qihoo.gamecenter.sdk");
            if (Build.VERSION.SDK_INT >= 33) {
                appContext.registerReceiver(toastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                appContext.registerReceiver(toastReceiver, filter);
            }
        }
    }

    public static void destroy(Context context) {
        if (toastReceiver != null) {
            appContext.unregisterReceiver(toastReceiver);
            toastReceiver = null;
        }
        ServiceManager.destroy();
    }

    /**
     * The plugin's dispatcher, loaded by class name on first use.
     */
    public static synchronized IDispatcher getDispatcher(Context context) {
        if (dispatcher == null) {
            try {
                dispatcher = (IDispatcher) Class.forName(DISPATCHER_CLASS, true, context.getClassLoader()).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("plugin not found: " + DISPATCHER_CLASS, e);
            }
        }
        return dispatcher;
    }

    /**
     * Starts a plugin screen (login 1/14...) in ContainerActivity; its result goes to callback.
     * A login asked to be silent (autologin_silent) runs without a screen, as the plugin's
     * silent login (function code 32); its result reaches the caller from the main looper, after
     * the caller's onCreate, as a screen's would.
     */
    public static void invokeActivity(Activity activity, Intent intent, final IDispatcherCallback callback) {
        putDefaults(intent);
        if (intent.getBooleanExtra("autologin_silent", false)) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            getDispatcher(activity).execute(activity, 0, 32, intent, new IDispatcherCallback() {
                @Override
                public void onFinished(final String data) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFinished(data);
                        }
                    });
                }
            });
            return;
        }
        if (intent.getComponent() == null) {
            intent.setClass(activity, ContainerActivity.class);
        }
        intent.putExtra("callback_id", ActivityCallbackManager.addCallback(callback));
        activity.startActivity(intent);
    }

    /**
     * Runs a plugin data job (friends, invite, score, weibo...) by the intent's function_code.
     */
    public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
        putDefaults(intent);
        int functionCode = intent.getIntExtra("function_code", -1);
        getDispatcher(context).execute(context, 0, functionCode, intent, callback);
    }

    private static void putDefaults(Intent intent) {
        if (!intent.hasExtra("screen_orientation")) {
            intent.putExtra("screen_orientation", landscape);
        }
        if (!intent.hasExtra("insdk_version")) {
            intent.putExtra("insdk_version", SDK_VERSION);
        }
    }

    public static String getVersion(Context context) {
        return SDK_VERSION;
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppKey(Context context) {
        return readMetaData(context, "QIHOO_SDK_APPKEY");
    }

    /** The channel of the app, from the context given to init. */
    public static String getChannel() {
        return appContext == null ? null : readMetaData(appContext, "QHOPENSDK_CHANNEL");
    }

    private static String readMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? null : metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
