/*
 * Handles tab selection: picking the tab that is already current passes the index on to that tab's
 * activity when it implements OnSelectListener, and picking another tab calls onLaunchReserved.
 */
package com.qihoo.gamehome.activity;

import android.app.Activity;

import com.qihoo.gamehome.ui.OnSelectListener;

class MainTabListener implements OnSelectListener {

    final MainActivity activity;

    MainTabListener(MainActivity activity) {
        this.activity = activity;
    }

    /*
     * （非 Javadoc）
     * @see com.qihoo.gamehome.ui.OnSelectListener.onIndexSelected
     */
    @Override
    public void onIndexSelected(int id) {
        // Reselection is detected by comparing the index with the tab host's current tab index.
        if (id == activity.tabHost.getCurrentTab()) {
            Activity currentActivity = activity.getCurrentActivity();
            if (currentActivity != null && currentActivity instanceof OnSelectListener) {
                ((OnSelectListener) currentActivity).onIndexSelected(id);
            }
        } else {
            activity.onLaunchReserved();
        }
    }
}
