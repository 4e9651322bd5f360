/*
 * Picking a drop-down row fills in the name and that name's stored password from the account
 * store, refreshes the remember-password box and closes the list.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo.gamecenter.sdk.plugin.login.view.LoginInputDialog;

public final class UserListItemClickListener implements
		AdapterView.OnItemClickListener {

	final LoginInputDialog dialog;

	public UserListItemClickListener(LoginInputDialog d) {
		dialog = d;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		String message = "mUserListView onItemClick " + view.toString();
		Logger.trace();

		String userName = LoginInputDialog.getAdapter(dialog).getUserName(
				position);
		String password = LoginInputDialog.getAccountStore(dialog)
				.getPassword(userName);
		LoginInputDialog.fillAccount(dialog, userName, password);
		LoginInputDialog.refreshMemoryBox(dialog);
		LoginInputDialog.showDropDown(dialog, false);
	}
}
