/*
 * Login-state listener for the publish screen, registered in reload and removed in onDestroy. On a
 * user change or a login success it hides the tips bar, reloads the local game list and reloads
 * the avatar from the stored head picture. When user info loads, or a login fails with no activity
 * login underway, it shows the login tips.
 */
package com.qihoo.gamehome.activity.publishtopic;

import android.view.View;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.LoginListener;
import com.qihoo.gamehome.accountcenter.AccountPrefs;

class LoginStateListener implements LoginListener {
	final PublishTopicActivity activity;
	LoginStateListener(PublishTopicActivity a) {
		activity = a;
	}
	@Override
	public void onUserChanged(boolean onLine) {
		activity.tipsLayout.setVisibility(View.GONE);
		activity.loadLocalPlays();
		activity.headIcon.loadIcon(AccountPrefs.getString2(activity, "head_pic"),
				R.drawable.avatar_default);
	}
	@Override
	public void onUserInfoLoaded() {
		activity.showLoginTips();
	}
	@Override
	public void onLogout() {
	}
	@Override
	public void onLoginSuccess() {
		activity.tipsLayout.setVisibility(View.GONE);
		activity.loadLocalPlays();
		activity.headIcon.loadIcon(AccountPrefs.getString2(activity, "head_pic"),
				R.drawable.avatar_default);
	}
	@Override
	public void onLoginStart() {
	}
	@Override
	public void onLoginFailed() {
		if (!GameHomeApplication.isActivityLoginInProgress(activity)) {
			// 登录失败以后显示界面
			activity.showLoginTips();
		}
	}
}
