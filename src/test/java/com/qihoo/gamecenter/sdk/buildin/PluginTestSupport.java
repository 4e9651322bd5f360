package com.qihoo.gamecenter.sdk.buildin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** What the plugin tests share: a recording callback, waiting on the main looper, view lookup. */
public final class PluginTestSupport {

    /** The signing certificate whose key ServiceConfig names for the app store's account service. */
    private static final String SERVICE_CERT = "MIICJDCCAY2gAwIBAgIUTgIzbBsLCE5wIP7crTX4W7LJ+qowDQYJKoZIhvcNAQELBQAwIzEhMB8GA1UEAwwYYWNjb3VudCBzZXJ2aWNlIHN0YW5kLWluMCAXDTI2MTIxNjAwMDU0MFoYDzIxMjYxMTIyMDAwNTQwWjAjMSEwHwYDVQQDDBhhY2NvdW50IHNlcnZpY2Ugc3RhbmQtaW4wgZ8wDQYJKoZIhvcNAQEBBQADgY0AMIGJAoGBANqm2DyCaQM3AB8GfYz2ksTrhjvGfsaSVscpu1tK4cudgkE8f75Gre3CHeCg3w2S0ub2ZJeqrPryqUikjj2nkMhDzO/VflmSO7aLzk+VGSfYAr2qtilB5nGCJesJYMSPGSmnVMXPoX5hgH1ut3bpUEFAd694POJTPBuDjtlCIJcJAgMBAAGjUzBRMB0GA1UdDgQWBBTwL/MImf63Uhi6SpPRFmLFIYJFkjAfBgNVHSMEGDAWgBTwL/MImf63Uhi6SpPRFmLFIYJFkjAPBgNVHRMBAf8EBTADAQH/MA0GCSqGSIb3DQEBCwUAA4GBAEOBdeLqTq9pnxYPXvfUo863MfbcEoQNtdZmTZbos19qSK7BWtJGYZ1/LIfMBnkY50T8t3zns7B55diskJj+40jJ9vatkVdqfUO9FgP+k0zcAwETUedfz7AgOTAEkljW789URbxnE8eOxr17TSaPHkcuYl8b/Do0kDwfq20Ul/kH";

    /** The app store's account service, as ServiceConfig names it, answering for one account. */
    public static void installAccountService(Activity caller) {
        android.content.pm.PackageInfo store = new android.content.pm.PackageInfo();
        store.packageName = "com.qihoo.appstore";
        store.applicationInfo = new android.content.pm.ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        store.applicationInfo.uid = 10777;
        store.applicationInfo.metaData = new android.os.Bundle();
        store.applicationInfo.metaData.putInt("ACCOUNT_SERVICE_VERSION_CODE", 30);
        store.signatures = new android.content.pm.Signature[] {
                new android.content.pm.Signature(android.util.Base64.decode(SERVICE_CERT, 0))};
        org.robolectric.shadows.ShadowPackageManager packages = org.robolectric.Shadows.shadowOf(caller.getPackageManager());
        packages.installPackage(store);
        packages.setPackagesForUid(10777, store.packageName);
        android.content.ComponentName service = new android.content.ComponentName(store.packageName,
                "com.qihoo.appstore.account.AccountService");
        packages.addServiceIfNotPresent(service);
        packages.addIntentFilterForService(service, new android.content.IntentFilter("com.qihoo.accountcenter.action.START_ACCOUNT_SERVICE"));
        org.robolectric.Shadows.shadowOf(caller.getApplication()).setComponentNameAndServiceForBindService(service,
                new com.qihoo.gamecenter.sdk.plugin.AccountServiceStub() {
                    @Override
                    public int getUserList(String pkg, String appKey, int count, String[] result) {
                        result[1] = "{\"account\":\"player_one\"}";
                        return 0;
                    }

                    @Override
                    public int logout(String pkg, String account, String appKey, String[] result) {
                        return 0;
                    }

                    @Override
                    public int authorize(String pkg, String account, String clientId, int type, String loginUrl,
                            String authorizeUrl, String[] result) {
                        result[1] = "{\"qt\":\"Q=u_10001;T=t_10001\"}";
                        return 0;
                    }
                });
    }

    /** Records what the plugin hands back, as the app's callbacks receive it. */
    static final class Results implements IDispatcherCallback {
        final List<String> results = new ArrayList<String>();

        @Override
        public void onFinished(String data) {
            results.add(data);
        }

        String last() {
            return results.get(results.size() - 1);
        }
    }

    /**
     * Runs the main looper, 100 ms of its clock a turn, until the condition holds (background tasks
     * post their results to it; timed logins hold theirs for 3 s).
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The screen Matrix.invokeActivity (or the plugin) started from the given activity, created. */
    static ActivityController<ContainerActivity> startedContainer(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(ContainerActivity.class, started).setup();
    }

    /** The first view of the type under root, or null. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private PluginTestSupport() {
    }

    /**
     * Drops the toast receiver that an earlier test's MainActivity left registered on its own, older
     * application (Matrix.init registers only when none is kept), so init registers it on this one.
     */
    static void freshMatrix() {
        org.robolectric.util.ReflectionHelpers.setStaticField(Matrix.class, "toastReceiver", null);
    }
}
