/*
 * Opens app search from the main screen after onLaunchReserved, and sets pendingRefresh, which
 * MainRefreshRunnable clears after it refreshes the update count.
 */
package com.qihoo.gamehome.activity;

import android.content.Intent;
import android.view.View;

import com.qihoo.gamehome.search.AppSearchActivity;

class MainSearchClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainSearchClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    	activity.onLaunchReserved();
        activity.startActivity(new Intent(activity, AppSearchActivity.class));
        activity.pendingRefresh = true;
    }
}
