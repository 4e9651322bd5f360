/*
 * Runs fragment updates on the handler's thread, chosen by message code. Code 1 must carry an
 * Integer progress for updateProgress, 2 reloads the URL, and 3 shows the retry view. Other codes
 * are ignored.
 */
package com.qihoo.gamehome.activity.detail;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

class FragmentHandler extends Handler {
    final AppDetailFragment fragment;

    FragmentHandler(AppDetailFragment appDetailFragment) {
        this.fragment = appDetailFragment;
    }

    @Override
    @SuppressLint({"HandlerLeak"})
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                int progress = (Integer) msg.obj;
                this.fragment.updateProgress(progress);
                return;
            case 2:
                this.fragment.loadUrl();
                return;
            case 3:
                this.fragment.showRetryView();
                return;
            default:
                return;
        }
    }
}
