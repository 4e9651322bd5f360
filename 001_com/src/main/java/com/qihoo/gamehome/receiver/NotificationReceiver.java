/*
 * Handles the broadcast sent when an incoming notification is opened. It resets reporting state
 * and opens the launch activity of the package named in the code on the requested sub tab. It then
 * cancels the stored message notifications for the signed-in account.
 */
package com.qihoo.gamehome.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.provider.message.MessageStore;
import com.qihoo.gamehome.supports.report.ReportStub;
import com.qihoo.gamehome.utils.AppUtils;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.qihoo.gamecenter.broadcast.NOTIFICATIONCOMMINGIN")) {
            intent.getIntExtra("NOTIFICATION_SOFT_ID", 0);
            intent.getIntExtra("NOTIFICATION_SOFT_ID", 0);
            intent.getStringExtra("NOTIFICATION_PKG");
            // The sub tab comes from the broadcast and defaults to 0, while the main tab index
            // added below is fixed.
            int tabIndex = intent.getIntExtra("extra_flag_sub_tab_index", 0);
            try {
                ReportStub.reset(context);
                Context gameContext = context.createPackageContext("com.qihoo.gamecenter", Context.CONTEXT_IGNORE_SECURITY);
                Intent launchIntent = AppUtils.getLaunchIntent(gameContext, "com.qihoo.gamecenter");
                // CLEAR_TOP finishes any activities above the target in its task, so the launched
                // screen comes to the front.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                launchIntent.putExtra("extra_flag_tab_index", 4);
                launchIntent.putExtra("extra_flag_sub_tab_index", tabIndex);
                launchIntent.putExtra("flag_gamecenter_launche_from", "2");
                gameContext.startActivity(launchIntent);
                // The account id is read through the other package's context and trimmed. Passing
                // an empty package name makes cancelNotifications clear every message notification
                // for that qid.
                String qid = AccountPrefs.getString2(gameContext, "qid").trim();
                MessageStore.cancelNotifications(context, qid, "");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
