// Stand-in (stubs/): the app store's account service, an outside sign-in app that the plugin binds
// for its silent login (ServiceConfig target 1, AccountServiceStub). It is "installed" in
// Robolectric's package manager under the name, version (30) and signer ServiceConfig expects, and
// answers for the one account it holds: player_one of stubs/data/plugin.json with its session; it
// refuses any other account it is asked for.
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;

import com.qihoo.gamecenter.sdk.plugin.AccountServiceStub;

import org.robolectric.shadows.ShadowPackageManager;

public final class AccountServiceStandIn {

    /** The account signed in on this service. */
    private static final String ACCOUNT = "player_one";

    /** The signing certificate whose key ServiceConfig names for the app store's account service. */
    private static final String SERVICE_CERT = "MIICJDCCAY2gAwIBAgIUTgIzbBsLCE5wIP7crTX4W7LJ+qowDQYJKoZIhvcNAQELBQAwIzEhMB8GA1UEAwwYYWNjb3VudCBzZXJ2aWNlIHN0YW5kLWluMCAXDTI2MTIxNjAwMDU0MFoYDzIxMjYxMTIyMDAwNTQwWjAjMSEwHwYDVQQDDBhhY2NvdW50IHNlcnZpY2Ugc3RhbmQtaW4wgZ8wDQYJKoZIhvcNAQEBBQADgY0AMIGJAoGBANqm2DyCaQM3AB8GfYz2ksTrhjvGfsaSVscpu1tK4cudgkE8f75Gre3CHeCg3w2S0ub2ZJeqrPryqUikjj2nkMhDzO/VflmSO7aLzk+VGSfYAr2qtilB5nGCJesJYMSPGSmnVMXPoX5hgH1ut3bpUEFAd694POJTPBuDjtlCIJcJAgMBAAGjUzBRMB0GA1UdDgQWBBTwL/MImf63Uhi6SpPRFmLFIYJFkjAfBgNVHSMEGDAWgBTwL/MImf63Uhi6SpPRFmLFIYJFkjAPBgNVHRMBAf8EBTADAQH/MA0GCSqGSIb3DQEBCwUAA4GBAEOBdeLqTq9pnxYPXvfUo863MfbcEoQNtdZmTZbos19qSK7BWtJGYZ1/LIfMBnkY50T8t3zns7B55diskJj+40jJ9vatkVdqfUO9FgP+k0zcAwETUedfz7AgOTAEkljW789URbxnE8eOxr17TSaPHkcuYl8b/Do0kDwfq20Ul/kH";

    /** The app store's account service, as ServiceConfig names it, answering for one account. */
    public static void install(Context context) {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.qihoo.appstore";
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        store.applicationInfo.uid = 10777;
        store.applicationInfo.metaData = new Bundle();
        store.applicationInfo.metaData.putInt("ACCOUNT_SERVICE_VERSION_CODE", 30);
        store.signatures = new Signature[] {
                new Signature(Base64.decode(SERVICE_CERT, 0))};
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        packages.installPackage(store);
        packages.setPackagesForUid(10777, store.packageName);
        ComponentName service = new ComponentName(store.packageName,
                "com.qihoo.appstore.account.AccountService");
        packages.addServiceIfNotPresent(service);
        packages.addIntentFilterForService(service, new IntentFilter("com.qihoo.accountcenter.action.START_ACCOUNT_SERVICE"));
        shadowOf((Application) context.getApplicationContext()).setComponentNameAndServiceForBindService(service,
                new AccountServiceStub() {
                    @Override
                    public int getUserList(String pkg, String appKey, int count, String[] result) {
                        result[1] = "{\"account\":\"" + ACCOUNT + "\"}";
                        return 0;
                    }

                    @Override
                    public int logout(String pkg, String account, String appKey, String[] result) {
                        return 0;
                    }

                    @Override
                    public int authorize(String pkg, String account, String clientId, int type, String loginUrl,
                            String authorizeUrl, String[] result) {
                        if (!ACCOUNT.equals(account)) {
                            result[0] = "no such account";
                            return 5099;
                        }
                        Object qid = stubs.Data.find(stubs.Data.list("plugin", "users"), "username", account).get("qid");
                        result[1] = "{\"qt\":\"Q=u_" + qid + ";T=t_" + qid + "\"}";
                        return 0;
                    }
                });
    }
}
