/*
 * On the commit click, gathers the games whose check state is set, uploads them with
 * RegUncollectedGameTask, shows a toast and clears the checks. Nothing happens when there are no
 * games or no adapter, and without a network it only shows an error toast.
 */
package com.qihoo.gamehome.activity;

import android.content.pm.ResolveInfo;
import android.view.View;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.model.RegUncollectedGameTask;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.CustomToast;

import java.util.ArrayList;
import java.util.List;

class MarkUncollectedSubmitListener implements View.OnClickListener {

    final MarkUncollectedGameActivity activity;

    MarkUncollectedSubmitListener(MarkUncollectedGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Send uncollected games if network is available
        if (activity.games != null && activity.games.size() > 0 && activity.adapter != null) {
            // check network state
            if(! AppUtils.isNetworkAvailable(activity)){
                CustomToast.show(activity, R.string.error_tips);
                return;
            }
            
            // collect checked items
            List uncollected = new ArrayList();
            boolean[] marks = activity.adapter.getCheckedStates();
            // marks[i] matches activity.games.get(i) because the adapter was built from that same
            // list; for example, marks [true, false, true] selects games 0 and 2.
            for (int i = 0; i < marks.length; i++) {
                if (marks[i]) {
                    ResolveInfo info = activity.games.get(i);
                    if (info != null) {
                        uncollected.add(info);
                    }
                }
            }
            // If no box is checked, nothing is sent and the checks stay as they are.
            if (uncollected.size() > 0) {
                // upload uncollected games
                RegUncollectedGameTask task = new RegUncollectedGameTask(activity);
                task.uploadUncollectedGames(uncollected, activity.getPackageManager());
                
                // show info
                CustomToast.show(activity, R.string.send_uncollected_info);
                // clear checks
                activity.adapter.clearChecks();
            }
        }
    }

}
