/*
 * Opens CoinConsumeGuideActivity from the profile activity on each click, passing no extras.
 */
package com.qihoo.gamehome.activity.userprofile;

import android.content.Intent;
import android.view.View;

import com.qihoo.gamehome.activity.coin.CoinConsumeGuideActivity;

/**
 * 金币内部消费的跳转
 */
class CoinGuideClickListener implements View.OnClickListener {
	final UserProfileActivity activity;

	CoinGuideClickListener(UserProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity,
				CoinConsumeGuideActivity.class);
		activity.startActivity(intent);
	}
}
