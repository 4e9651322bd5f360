/*
 * Runs the activity's delayed work on its message queue: what 1 carries a search keyword, and what
 * 2 ends the letter tip's hide delay.
 */
package com.qihoo.gamehome.activity.friend.phonebook;

import android.os.Handler;
import android.os.Message;

/**
 * 该类继承Handler
 * 
 */

class InviteHandler extends Handler {

    final InviteFriendsActivity activity;

    InviteHandler(InviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive while the activity is finishing are dropped.
        if (activity.isFinishing()) {
            return;
        }

        switch (msg.what) {
            case 1:
                String keyword = (String) msg.obj;
                // Only the newest keyword searches: typing "a" then "ab" within a second makes the
                // "a" message stale, so only "ab" runs.
                if (activity.searchKeyword.equals(keyword)) {
                    activity.searchFriends(activity.searchKeyword);
                }
                break;
            case 2:
                // Allows a new hide to be queued and hides the tip.
                activity.canShowTip = true;
                activity.showTip(null);
                break;
        }
    }
}
