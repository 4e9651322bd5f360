/*
 * Turns mobile data on or off and reads its state through hidden platform methods reached by
 * reflection. The constructor fetches the telephony and connectivity services and looks up the
 * private ConnectivityManager and ITelephony methods once, leaving null any it cannot find.
 * setMobileDataEnabled picks one route from the device checks and from which methods were found.
 * Any throw from that route falls through to a last attempt: it takes the telephony binder from
 * TelephonyManager and calls its enable or disable data method by name. Reflective calls go
 * through invokeOrThrow, which turns a failure into an exception, or invokeMethod, which returns
 * null instead.
 */
package com.qihoo.gamehome.c.http.network;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.internal.telephony.ITelephony;
import com.qihoo.gamehome.utils.DeviceInfo;

import java.lang.reflect.Method;

public class MobileDataController {
    private ConnectivityManager connectivityManager;
    private Context context;
    private Method disableApnTypeMethod;
    private Method disableDataConnectivityMethod;
    private Method enableApnTypeMethod;
    private Method enableDataConnectivityMethod;
    private Method getMobileDataEnabledMethod;
    private Method setMobileDataEnabledMethod;
    private ITelephony telephony;
    private TelephonyManager telephonyManager;

    public MobileDataController(Context ctx) {
        this.context = ctx;
        this.telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        this.connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This ITelephony binder comes straight from the service registry. applyApnConnectivity
        // uses it both through the cached methods and directly when they are missing.
        this.telephony = ITelephony.Stub.asInterface(ServiceManager.getService(Context.TELEPHONY_SERVICE));
        // The two lookup blocks are separate, so a missing ConnectivityManager method does not
        // stop the ITelephony lookups. Within one block, a failed lookup leaves that name and
        // every later name in the block null; for example, if enableApnType is absent, all four
        // ITelephony methods stay null.
        try {
            this.getMobileDataEnabledMethod = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled", new Class[0]);
            this.setMobileDataEnabledMethod = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", new Class[]{Boolean.TYPE});
        } catch (Exception ignored) {
        }
        try {
            this.enableApnTypeMethod = ITelephony.class.getDeclaredMethod("enableApnType", new Class[]{String.class});
            this.enableDataConnectivityMethod = ITelephony.class.getDeclaredMethod("enableDataConnectivity", new Class[0]);
            this.disableApnTypeMethod = ITelephony.class.getDeclaredMethod("disableApnType", new Class[]{String.class});
            this.disableDataConnectivityMethod = ITelephony.class.getDeclaredMethod("disableDataConnectivity", new Class[0]);
        } catch (Exception ignored) {
        }
    }

    /**
     * Throws NoSuchMethodError whenever DeviceInfo.isEclair is true, so callers must handle it.
     * With the reflected getter, invokeMethod returns null when the call fails, and unboxing that
     * null throws NullPointerException to the caller.
     */
    public boolean isMobileDataEnabled() {
        if (DeviceInfo.isEclair()) {
            throw new NoSuchMethodError();
        }
        return this.getMobileDataEnabledMethod != null ?
                ((Boolean) invokeMethod(this.getMobileDataEnabledMethod,
                        this.connectivityManager)).booleanValue() :
                this.connectivityManager.getMobileDataEnabled();
    }

    /**
     * Returns true when the chosen route finishes without throwing, which does not confirm that
     * the data state changed; on the Meizu route, for instance, it only means a broadcast went
     * out. Any Throwable, including the NoSuchMethodErrors raised below, goes to the telephony
     * fallback. The method returns false only when telephonyManager is null or that fallback
     * fails.
     */
    public boolean setMobileDataEnabled(boolean enabled) {
        try {
            // Meizu on Jelly Bean or later sends DATA_DEFAULT_SIM with simid 1 to enable and -1 to
            // disable, and uses none of the reflected methods.
            if (DeviceInfo.isMeizu() && DeviceInfo.isJellyBeanOrLater()) {
                if (enabled) {
                    Intent intent = new Intent("android.intent.action.DATA_DEFAULT_SIM");
                    intent.putExtra("simid", 1L);
                    this.context.sendBroadcast(intent);
                } else {
                    Intent intent = new Intent("android.intent.action.DATA_DEFAULT_SIM");
                    intent.putExtra("simid", -1L);
                    this.context.sendBroadcast(intent);
                }
            } else if (DeviceInfo.isFroyo()) {
                // On Froyo devices the switch goes through the ITelephony APN calls, and
                // setMobileDataEnabled is not tried.
                applyApnConnectivity(enabled);
            } else if (this.setMobileDataEnabledMethod != null) {
                // Other devices use the reflected setter. When it was not found, the error thrown
                // at the next branch sends control to the catch and its fallback.
                invokeOrThrow(this.setMobileDataEnabledMethod, this.connectivityManager, Boolean.valueOf(enabled));
            } else {
                throw new NoSuchMethodError("ConnectivityManager.setMobileDataEnabled");
            }
            return true;
        } catch (Throwable t) {
            // telephonyManager is set only in the constructor, so when it is null no fallback is
            // possible and the failure is logged.
            if (this.telephonyManager == null) {
                Log.e("GameCenter.ApnResolver", "cannot get telephony manager");
                return false;
            }
            return setDataViaTelephony(enabled);
        }
    }

    private void applyApnConnectivity(boolean enabled) throws RemoteException {
        // ITelephony has no enableApnType/disableApnType any more (nor ConnectivityManager a
        // setMobileDataEnabled), and its data switches take the calling package; a missing method
        // ends in setMobileDataEnabled's fallback.
        // The "default" APN type is switched before data connectivity, in both directions.
        if (enabled) {
            // If enableApnType is missing, the throw happens before data connectivity is touched,
            // so the whole switch is left to the fallback.
            if (this.enableApnTypeMethod != null) {
                invokeOrThrow(this.enableApnTypeMethod, this.telephony, new Object[]{"default"});
            } else {
                throw new NoSuchMethodError("ITelephony.enableApnType");
            }
            if (this.enableDataConnectivityMethod != null) {
                invokeOrThrow(this.enableDataConnectivityMethod, this.telephony, new Object[0]);
            } else {
                this.telephony.enableDataConnectivity(this.context.getPackageName());
            }
        } else {
            // Disabling mirrors enabling: a missing disableApnType aborts the route before
            // disableDataConnectivity runs.
            if (this.disableApnTypeMethod != null) {
                invokeOrThrow(this.disableApnTypeMethod, this.telephony, new Object[]{"default"});
            } else {
                throw new NoSuchMethodError("ITelephony.disableApnType");
            }
            if (this.disableDataConnectivityMethod != null) {
                invokeOrThrow(this.disableDataConnectivityMethod, this.telephony, new Object[0]);
            } else {
                this.telephony.disableDataConnectivity(this.context.getPackageName());
            }
        }
    }

    /**
     * Makes TelephonyManager's private getITelephony accessible and calls it. On the returned
     * object it then calls enableDataConnectivity or disableDataConnectivity, choosing the name by
     * string concatenation; enabled=false builds "disableDataConnectivity". Any exception,
     * including a null binder that fails at o.getClass(), gives false.
     */
    private boolean setDataViaTelephony(boolean enabled) {
        try {
            Method getITelephony = this.telephonyManager.getClass().getDeclaredMethod("getITelephony", new Class[0]);
            getITelephony.setAccessible(true);
            Object o = getITelephony.invoke(this.telephonyManager, new Object[0]);
            o.getClass().getMethod((enabled ? "enable" : "disable") + "DataConnectivity", new Class[0]).invoke(o, new Object[0]);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Used where a failure must abort the current route. It wraps any reflective exception in a
     * RuntimeException, which setMobileDataEnabled catches as a Throwable. The method is left
     * accessible afterwards.
     */
    private void invokeOrThrow(Method method, Object receiver, Object... params) {
        try {
            method.setAccessible(true);
            method.invoke(receiver, params);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the invoked method's result. It returns null when the method is null or the call
     * throws, and swallows the exception. The earlier accessibility flag is restored only when the
     * call returns normally.
     */
    private Object invokeMethod(Method method, Object receiver, Object... params) {
        Object o = null;
        if (method != null) {
            try {
                boolean accessible = method.isAccessible();
                method.setAccessible(true);
                Object result = method.invoke(receiver, params);
                method.setAccessible(accessible);
                o = result;
            } catch (Exception e) {
            }
        }
        return o;
    }
}
