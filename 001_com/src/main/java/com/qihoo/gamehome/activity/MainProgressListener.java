/*
 * Shows each reported progress value as the badge number on the main title bar, and skips the
 * value while the title bar is null.
 */
package com.qihoo.gamehome.activity;

import com.qihoo.gamehome.helper.UpdateProgressListener;

class MainProgressListener implements UpdateProgressListener {

    final MainActivity activity;

    MainProgressListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int progress) {
        if (activity.titleBar != null) {
            activity.titleBar.setBadgeNumber(progress);
        }
    }
}
