/*
 * Click handler for the account menu list that branches on the row ID, which the adapter sets to
 * the row title's string resource.
 */
package com.qihoo.gamehome.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.accountcenter.NickNameActivity;

class AccountItemClickListener implements AdapterView.OnItemClickListener {
	AccountItemClickListener(AccountManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Nickname opens NickNameActivity, logo starts the activity's picture picker, and any
		// other ID does nothing.
		if (id == R.string.account_change_nickname) {
			Intent intent = new Intent();
			intent.setClass(activity, NickNameActivity.class);
			activity.startActivity(intent);
		} else if (id == R.string.account_change_logo) {
			activity.bindPicturePicker();
		}
	}

    final AccountManagerActivity activity;
}
