/*
 * Classifies the active connection into an integer NetworkType code and serves as the process-wide
 * NetworkTypeSource. getInstance builds the single detector under a lock. init must run with a
 * Context before getNetworkType, because the connectivity manager it reads is set only there;
 * otherwise the call throws inside and yields -1. Wi-Fi maps to 1, and no usable network or any
 * error maps to -1. Other connections and unlisted mobile subtypes map to 6. Listed mobile
 * subtypes go to resolveNetworkType, which separates WAP-style access points (4 slow, 2 otherwise)
 * from the rest (5 slow, 3 otherwise).
 */
package com.qihoo.gamehome.c.http.network;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class NetworkTypeDetector implements NetworkTypeSource {

    private static NetworkTypeDetector instance;
    private static Lock lock = new ReentrantLock();

    private Context context;
    private ConnectivityManager connectivityManager;
    private TelephonyManager telephonyManager;

    public static final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

    /**
     * Double-checked creation: the outer test skips locking once the instance exists, and the
     * inner test stops two threads that both saw null from each building one. The unlock sits in
     * finally, so a throwing constructor still releases the lock.
     */
    public static NetworkTypeDetector getInstance() {
        if (NetworkTypeDetector.instance == null) {
            try {
                NetworkTypeDetector.lock.lock();
                if (NetworkTypeDetector.instance == null) {
                    NetworkTypeDetector.instance = new NetworkTypeDetector();
                }
            } finally {
                NetworkTypeDetector.lock.unlock();
            }
        }
        return NetworkTypeDetector.instance;
    }

    /**
     * The first Context passed is kept, and later calls do not replace it. Each manager is filled
     * only while it is null. A failure is printed and swallowed, which leaves the managers null.
     */
    public void init(Context context) {
        if (this.context == null) {
            this.context = context;
        }
        try {
            if(connectivityManager == null) {
                connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            }
            if(telephonyManager == null) {
                telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Synchronized on the singleton, so concurrent callers classify one at a time.
     */
    @Override
    public synchronized NetworkType getNetworkType() {
        NetworkType result = null;
        try {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                int type = networkInfo.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    result = new NetworkType(1);
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    int subType = networkInfo.getSubtype();
                    Proxy.getDefaultHost();
                    Proxy.getDefaultPort();
                    // The first group (1xRTT, CDMA, EDGE, iDEN, GPRS) is resolved as slow, and the
                    // second group as not slow.
                    switch (subType) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_GPRS: {
                            result = this.resolveNetworkType(true);
                            break;
                        }
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_LTE: {
                            result = this.resolveNetworkType(false);
                            break;
                        }
                        // Unknown subtypes and any subtype missing from both lists fall here and
                        // give 6.
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        default: {
                            result = new NetworkType(6);
                            break;
                        }
                    }
                } else {
                    // A connection that is available but neither Wi-Fi nor mobile gives 6.
                    result = new NetworkType(6);
                }

            } else {
                // No active network, or one that is not available, gives -1, the same code as an
                // exception.
                result = new NetworkType(-1);
            }
        } catch (Exception e) {
            result = new NetworkType(-1);
        }

        return result;
    }

    /**
     * Reads the connectivity state again instead of reusing the caller's, so a state change in
     * between can yield Wi-Fi (1) or the plain code. A preferred APN whose user starts with
     * "ctwap" gives the WAP code. Otherwise the active network's extra info is lowercased and
     * compared with three WAP names; for example, EDGE with "CMWAP" becomes "cmwap" and gives 4.
     * Everything else, including any exception, ends at the plain codes 5 or 3.
     */
    private NetworkType resolveNetworkType(boolean isSlowConnection) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isAvailable()) {
                if (isSlowConnection)
                    return new NetworkType(5);
                else
                    return new NetworkType(3);
            }
            int type = info.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                return new NetworkType(1);
            }

            if (type == ConnectivityManager.TYPE_MOBILE) {

                Cursor c = context.getContentResolver().query(PREFERRED_APN_URI, null, null, null, null);
                if (c != null) {
                    try {
                        // The moveToFirst result is not checked. On an empty cursor getString
                        // throws, finally closes the cursor, and the outer catch leads to the
                        // plain codes.
                        c.moveToFirst();
                        String user = c.getString(c.getColumnIndex("user"));
                        if (!TextUtils.isEmpty(user)) {
                            if (user.startsWith("ctwap")) {
                                if (isSlowConnection)
                                    return new NetworkType(4);
                                else
                                    return new NetworkType(2);
                            }
                        }
                    } finally {
                        // Closing in finally also covers the early return from inside this block.
                        c.close();
                    }
                }

                String apnName = info.getExtraInfo();
                if (apnName != null) {
                    String lowerCaseName = apnName.toLowerCase();
                    // WAP access point names
                    if (lowerCaseName.equals("cmwap") || lowerCaseName.equals("3gwap") || lowerCaseName.equals("uniwap")) {
                        if (isSlowConnection)
                            return new NetworkType(4);
                        else
                            return new NetworkType(2);
                    }
                }
            }
        } catch (Exception e) {

        }

        // The default for mobile connections that match no WAP rule, and for every exception
        // above.
        if (isSlowConnection)
            return new NetworkType(5);
        else
            return new NetworkType(3);
    }
}
