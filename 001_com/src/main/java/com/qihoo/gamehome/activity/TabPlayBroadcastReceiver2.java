/*
 * Broadcast receiver that, for an intent whose action is the TabPlayActivity class name, starts a
 * user money query that reports to the activity's account listener.
 */
package com.qihoo.gamehome.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamehome.wallet.UserMoneyQuery;

class TabPlayBroadcastReceiver2 extends BroadcastReceiver {
	TabPlayBroadcastReceiver2(TabPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.qihoo.gamehome.activity.TabPlayActivity".equals(intent.getAction())) {
			new UserMoneyQuery(activity).loadUserMoney(activity.accountListener);
		}
	}

    final TabPlayActivity activity;
}
