/*
 * Decides when to refresh a stored minimum-version value. checkUpdate reads the time of the last
 * successful fetch from PreferenceStore and, once 60 days have passed, starts VersionFetchTask on
 * a new thread. That task writes the new value and timestamp back. While the task runs it sets the
 * checking flag, which makes checkUpdate return early.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class VersionChecker {
    boolean checking;
    Context context;
	private static VersionChecker instance = null;

    private VersionChecker(Context context){
		this.context = context;
        this.checking = false;
    }

	/**
	 * Keeps the context from the first call; later contexts are ignored.
	 */
	public static VersionChecker getInstance(Context context){
		if(instance == null){
			instance = new VersionChecker(context);
		}
		return instance;
	}

    public final void checkUpdate(){
        if( this.checking || this.context == null ) return;

        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A fetch is considered only with no active network, an unavailable one, or Wi-Fi. Any
        // other connected network type returns without looking at the timestamp.
        if( (activeNetwork == null)
                || !activeNetwork.isAvailable() || (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)) {
            long curSysTime = System.currentTimeMillis();
            String strTimestamp = PreferenceStore.getStringPref(this.context, "appstore_service_min_ver_ts");

            // An empty stored timestamp counts as 0, so the first check always passes the
            // threshold. A non-numeric value would make parseLong throw NumberFormatException.
            long last = (strTimestamp.equals("") ? 0 : Long.parseLong(strTimestamp));
            // The threshold is 60*60*24*30*2 = 5,184,000 seconds, or 60 days. Example: a last
            // fetch 61 days ago gives 5,270,400 seconds, so a fetch starts.
            boolean over2Month = ((curSysTime - last) / 1000 >= 60 * 60 * 24 * 30 * 2);
            if (over2Month) {
                new Thread(new VersionFetchTask(this)).start();
            }
        }
    }
}
