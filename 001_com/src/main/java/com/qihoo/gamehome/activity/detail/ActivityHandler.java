/*
 * Passes load results to a DetailActivity2 on the handler's thread. The activity is held only
 * through a WeakReference, so messages that arrive after it has been collected are dropped.
 * Message 0 hands the data to onDataLoaded at once. Message 1 schedules onLoadFailed one second
 * later through PendingMessageTask. Both paths clear the activity's loaded flag.
 */
package com.qihoo.gamehome.activity.detail;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ActivityHandler extends Handler {
    WeakReference activityRef;

    public ActivityHandler(DetailActivity2 activity) {
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        DetailActivity2 activity = (DetailActivity2) this.activityRef.get();
        Object message = msg.obj;
        if (activity != null) {
            switch (msg.what) {
                case 0:
                    activity.onDataLoaded(msg.obj);
                    activity.loaded = false;
                    return;
                case 1:
                    // the failure is delivered after a one-second delay
                    postDelayed(new PendingMessageTask(this, activity, message), 1000);
                    return;
                default:
                    return;
            }
        }
    }
}
