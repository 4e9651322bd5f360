/*
 * Fetches a JSON document holding a "minver" integer through HttpImageAgentImpl.decode on a
 * background thread. It stores that value together with the fetch time, which VersionChecker uses
 * to space out later fetches.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class VersionFetchTask implements Runnable {
    final VersionChecker owner;

    VersionFetchTask( VersionChecker owner ){
        this.owner = owner;
    }

    @Override
    public final void run(){
        owner.checking = true;

        long curTime = System.currentTimeMillis();
        // The current millisecond time is appended as the time parameter, so each request URL
        // differs.
        String url = "https://cdn.example/html/gamecenter/zssdkver.json?time=" + Long.toString(curTime);
        // "default" takes effect only if this call creates the shared HttpImageAgentImpl instance.
        String response = HttpImageAgentImpl.getInstance( owner.context, "default" ).decode(url);
        // A null or empty response leaves both preferences unchanged.
        if( !TextUtils.isEmpty(response) ) {
            try {
                JSONObject jo = new JSONObject(response);
                // getInt throws JSONException when minver is missing or not numeric. The catch
                // then skips both writes, so the old timestamp remains and the next checkUpdate
                // may fetch again.
                int minver = jo.getInt("minver");
                PreferenceStore.putIntPref(owner.context, "appstore_service_min_ver", (minver));

                long time = System.currentTimeMillis();
                PreferenceStore.putStringPref( owner.context, "appstore_service_min_ver_ts", Long.toString(time) );

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Reached after success, an empty response or a JSON failure alike.
        owner.checking = false;
    }
}
