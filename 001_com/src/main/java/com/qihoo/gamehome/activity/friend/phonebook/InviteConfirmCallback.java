/*
 * Handles the answer from the SMS confirmation dialog: it saves whether to show the dialog again,
 * then invites. The activity passes the friend's user id as phoneNumber and the phone as smsText.
 */
package com.qihoo.gamehome.activity.friend.phonebook;

import com.qihoo.gamehome.ui.SmsCallback;
import com.qihoo.gamehome.utils.prefs.HomePrefs;

/**
 * 最终回调，完成加好友
 * 
 */

class InviteConfirmCallback implements SmsCallback {

    final InviteFriendsActivity activity;
    final String phoneNumber;
    final String smsText;

    InviteConfirmCallback(InviteFriendsActivity activity, String phoneNumber, String smsText) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.smsText = smsText;
    }

    @Override
    public void onResult(boolean check) {
        // A checked box turns the dialog off for later invites; an unchecked box keeps it on.
        if (check) {
            HomePrefs.setShowSmsCheck(activity, false);
        } else {
            HomePrefs.setShowSmsCheck(activity, true);
        }
        // The invite goes ahead either way, with smsText as both phone and nick.
        activity.inviteFriend(this.phoneNumber, this.smsText, this.smsText);
    }
}
