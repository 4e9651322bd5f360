/*
 * Opens NickNameActivity only when the activity's myQid equals its userQid; otherwise the click
 * does nothing.
 */
package com.qihoo.gamehome.activity.userprofile;

import android.content.Intent;
import android.view.View;

import com.qihoo.gamehome.accountcenter.NickNameActivity;

 /**
* 修改昵称事件
*/
 class NickNameClickListener implements View.OnClickListener {
	final UserProfileActivity activity;

	NickNameClickListener(UserProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (this.activity.myQid.equals(this.activity.userQid)) {
			Intent intent = new Intent();
			intent.setClass(this.activity, NickNameActivity.class);
			this.activity.startActivity(intent);
		}
	}
}
