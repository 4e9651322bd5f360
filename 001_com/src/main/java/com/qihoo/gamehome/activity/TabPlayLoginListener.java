/*
 * Login listener for the play tab that keeps the user name text, the login state view and per-user
 * data in step with login events. Login start and failure change the name text only while no
 * account is logged in. Login success and user change reload userId, clear coin cookies, update
 * the nickname, flag the red point, show the logged-in state and upload visible games.
 */
package com.qihoo.gamehome.activity;

import android.text.Html;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.LoginListener;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.activity.coin.CoinConsumeGuideActivity;
import com.qihoo.gamehome.utils.prefs.HomePrefs;

class TabPlayLoginListener implements LoginListener {
	TabPlayLoginListener(TabPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoginFailed() {
		if ((activity.userNameView != null) && (!GameHomeApplication.isAccountLoggedIn(activity))) {
			activity.userNameView.setText(Html.fromHtml(activity
					.getString(R.string.play_user_name_logout)));
		}
	}

	@Override
	public void onLoginStart() {
		if ((activity.userNameView != null) && (!GameHomeApplication.isAccountLoggedIn(activity))) {
			activity.userNameView.setText(R.string.logining);
		}
	}

	@Override
	public void onLoginSuccess() {
		activity.userId = HomePrefs.getCoinUpdateTime(activity);
		CoinConsumeGuideActivity.clearCookies(activity);
		activity.updateNickname();
		TabPlayActivity.dispatchRedPoint(activity, true);
		activity.showLoggedInState();
		activity.uploadVisibleGames();
		
		// The collect-coin item is refreshed unless a flag stored under the current qid plus
		// show_nickname_activity is set, and that flag defaults to false.
		if (!AccountPrefs.getBoolean2(activity, AccountPrefs.getString2(activity, "qid")+ "show_nickname_activity", false)) {
			activity.refreshCollectCoinItem();
		}
	}

	@Override
	public void onLogout() {
		activity.updateNickname();
	}

	@Override
	public void onUserChanged(boolean changed) {
		activity.userId = HomePrefs.getCoinUpdateTime(activity);
		CoinConsumeGuideActivity.clearCookies(activity);
		activity.updateNickname();
		TabPlayActivity.dispatchRedPoint(activity, true);
		// Unlike login success, a user change also refreshes the adapter and skips the
		// collect-coin check.
		activity.refreshAdapter();
		activity.showLoggedInState();
		activity.uploadVisibleGames();
	}

	@Override
	public void onUserInfoLoaded() {
		activity.refreshAdapter();
		activity.showLoggedOutState();
	}

    final TabPlayActivity activity;
}
