/*
 * Exercises AccountService's binder the way a separate SDK client would, by marshalling the
 * getUserList transaction by hand. setUp installs a package with a fixed signing certificate, maps
 * the test process's uid to that package name, and binds the service with its start action.
 * getUserList writes the interface token, caller package, app key, a count of 5 and the output
 * array length. It then reads back an error number and a string array. The tests compare the codes
 * returned for a verified key, an unknown key, an empty key and a too-short output array.
 */
package com.qihoo.gamehome.service.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Process;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An outside SDK client binds AccountService and asks for the account list (job: account service). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountServiceTest {
    /** The client's signing certificate; stubs/data/background.json verifies its key for "sdk-client-key". */
    private static final String CLIENT_CERT = "MIIB3TCCAUagAwIBAgIJAKSodL84IaA/MA0GCSqGSIb3DQEBCwUAMB4xHDAaBgNVBAMTE3NkayBjbGllbnQgc3RhbmQtaW4wIBcNMjYxMjE2MDAzNTM2WhgPMjEyNjExMjIwMDM1MzZaMB4xHDAaBgNVBAMTE3NkayBjbGllbnQgc3RhbmQtaW4wgZ8wDQYJKoZIhvcNAQEBBQADgY0AMIGJAoGBAODfsEV9o7uzC9GLIlhaiJmzTXwfNEEjLJMHG/LL0lC6rkBTfJMngjI8wIa8pWE7ZtdN0AOZelXGBtY3oMvTGweQRqReWeU3J6DuB8plZT2CKqUzo5G7BMjXubKKpWBhLkRoJQDC+xJfYR3/F/V1F/j2JD8SSAsAX0lldLJ9el5PAgMBAAGjITAfMB0GA1UdDgQWBBRniscfSBeB9c/05ZNLGDNoI7tjcTANBgkqhkiG9w0BAQsFAAOBgQCh3o6cEj+AE9f5XYqddf7mdqa7jICZTwcs3e1to7wVXdayAcutGNUEIPo72Vel750jl8Dljil7E5T2lNswSbHukjoCoejjxzG7eOLVCCwbSYb4nCSlj35rSXaaYZnNLdzrghmZNrFDXcCAVLcecgQpSvLUah0blGDjKiDbZHZ28w==";
    private static final String CLIENT = "com.example.sdkclient";

    private IBinder binder;

    @Before
    public void setUp() {
        stubs.StubServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo client = new PackageInfo();
        client.packageName = CLIENT;
        // Flag 0 is Base64.DEFAULT; the decoded certificate bytes become the package's only
        // signature.
        client.signatures = new Signature[] {new Signature(android.util.Base64.decode(CLIENT_CERT, 0))};
        shadowOf(app.getPackageManager()).installPackage(client);
        // Binder calls in a Robolectric test carry this process's uid, so mapping that uid to
        // CLIENT makes a package lookup for the caller yield the installed client and its
        // signature.
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), CLIENT);
        // create() runs onCreate before onBind, and onBind returns the binder that every transact
        // below goes to.
        binder = Robolectric.buildService(AccountService.class,
                new Intent("com.qihoo.accountcenter.action.START_ACCOUNT_SERVICE")).create().get()
                .onBind(new Intent("com.qihoo.accountcenter.action.START_ACCOUNT_SERVICE"));
    }

    /** getUserList as a client's proxy sends it: returns errno, out[0] message, out[1] JSON. */
    private int getUserList(String appKey, String[] out) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // Written in the order a client's proxy uses for this call: token, package, key, the count
        // 5, then the output length.
        data.writeInterfaceToken(AccountBinderInterface.DESCRIPTOR);
        data.writeString(CLIENT);
        data.writeString(appKey);
        data.writeInt(5);
        // Only the length of out is sent; readStringArray copies the reply into out and expects
        // the returned array to have the same length.
        data.writeInt(out.length);
        binder.transact(AccountBinderInterface.TRANSACTION_getUserList, data, reply, 0);
        // Rethrows any exception the service wrote into the reply before the error number and
        // strings are read.
        reply.readException();
        int errno = reply.readInt();
        reply.readStringArray(out);
        data.recycle();
        reply.recycle();
        return errno;
    }

    @Test
    public void verifiedClientGetsItsAccountList() throws Exception {
        String[] out = new String[2];
        assertEquals(0, getUserList("sdk-client-key", out));
        assertEquals("Got the user list", out[0]);
        assertEquals("{}", out[1]);
        // the verified key is remembered in account.db: a second call needs no server
        assertEquals(0, getUserList("sdk-client-key", new String[2]));
    }

    @Test
    public void unknownAppKeyIsRefusedAndBadArgumentsAreReported() throws Exception {
        String[] out = new String[2];
        // The asserts map each case to its code: 99102 and "unauthorized" for an unverified key,
        // 4001 for an empty key, and 99101 when out has one slot instead of the two for message
        // and JSON.
        assertEquals(99102, getUserList("other-key", out));
        assertEquals("unauthorized", out[0]);
        assertEquals(4001, getUserList("", out));
        assertEquals(99101, getUserList("sdk-client-key", new String[1]));
    }
}
