/*
 * Handler that passes UserApi results to the recommend fragment through a weak reference, so a
 * pending message does not keep a released fragment in memory; when the fragment has been
 * collected, the message is dropped.
 */
package com.qihoo.gamehome.tabs;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ResultHandler extends Handler {
    WeakReference ownerRef;

    public ResultHandler(RecommendFragment home) {
        this.ownerRef = new WeakReference(home);
    }

    @Override
    public void handleMessage(Message msg) {
        RecommendFragment owner = (RecommendFragment)this.ownerRef.get();
        Object message = msg.obj;
        if (owner != null) {
            // What 0 applies the page at once; what 1 reports the failure after 1000 ms through
            // RetryLoadTask, which clears the loading flag at that point.
            switch (msg.what) {
                case 0:
                    owner.onLoadSuccess(msg.obj);
                    owner.loading = false;
                    break;
                case 1:
                    this.postDelayed(new RetryLoadTask(this, owner, message), 1000L);
            }

        }
    }
}
