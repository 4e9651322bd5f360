/*
 * Base class for a login task that reports its JSON result to a LoginNotifier and then runs
 * onFinish. Subclasses implement execute and call postResult on success or handleError on failure.
 * Both paths end in notifyLogin, which calls onFinish even when the notifier is absent or
 * cancelled.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TimedLoginTask {
    protected SdkSettings accountInfo;
    private LoginNotifier callback;
    /**
     * Created with the constructing thread's Looper, so the task must be built on a thread that
     * has one, and delayed results are posted back to that thread.
     */
    private Handler handler = new Handler();
    private long startTime;

    public abstract void execute();

    protected abstract void onFinish();

    public TimedLoginTask(long startTime, SdkSettings account, LoginNotifier loginCallback) {
        this.startTime = startTime;
        this.accountInfo = account;
        this.callback = loginCallback;
    }

    // Delays the result so that at least 3 seconds pass after the start time.
    protected final void postResult(JSONObject result) {
        // Example: a task started 1200 ms ago gives lefttime 1800, so the result is posted after
        // 1800 ms; after 3500 ms it is delivered at once. A startTime of 0 or less skips the
        // delay.
        long flag = 3000;
        if (this.startTime > 0) {
            long pastedTime = System.currentTimeMillis() - this.startTime;
            new StringBuilder("pastedTime=").append(pastedTime).toString();
            Logger.log();
            long lefttime = flag - pastedTime;
            // A clock reading at or before startTime also delivers immediately instead of waiting.
            if (pastedTime <= 0 || lefttime <= 0) {
                notifyLogin(result);
                return;
            } else {
                this.handler.postDelayed(new DelayedLoginTask(this, result), lefttime);
                new StringBuilder("lefttime=").append(lefttime).toString();
                Logger.log();
                return;
            }
        }
        notifyLogin(result);
    }

    protected final void handleError(JSONObject result) {
        // A null result passes through as null; a non-null one gets errno -1 only if it has none.
        if (!(result == null || result.has("errno"))) {
            try {
                result.put("errno", -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        notifyLogin(result);
    }

    protected final void notifyLogin(JSONObject result) {
        // The notifier is skipped when it is null or cancelled, but onFinish runs in every case,
        // so cleanup never depends on delivery.
        if (!(this.callback == null || this.callback.cancelled)) {
            new StringBuilder("notifyLogin=").append(result != null ? result.toString() : "null").toString();
            Logger.log();
            this.callback.onLoginResult(result);
        }
        onFinish();
    }
}
