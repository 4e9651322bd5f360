/*
 * Handles the three controls of the find-password dialog. Back returns the login listener to state
 * 2. The mail control opens a chooser to compose an email to the support address from the string
 * table. Reset relaunches the host activity with function code 7.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.login.view.FindPasswordDialog;

public final class FindPasswordClickListener implements
		View.OnClickListener {
	final FindPasswordDialog dialog;

	public FindPasswordClickListener(FindPasswordDialog d) {
		dialog = d;
	}

	@Override
	public final void onClick(View v) {
		if (FindPasswordDialog.getBackView(dialog) == v) {
			FindPasswordDialog.getLoginListener(dialog).setState(2);
		} else if (FindPasswordDialog.getMailToView(dialog) == v) {
			// ACTION_SENDTO with a mailto URI limits the chooser to apps that handle that scheme.
			Uri uri = Uri.parse("mailto:"
					+ StringTable.getString(StringIds.kefu_email));
			Intent intent = new Intent(Intent.ACTION_SENDTO);
			intent.setType("plain/text");
			intent.setData(uri);
			FindPasswordDialog.getActivity(dialog).startActivity(
					Intent.createChooser(
							intent,
							StringTable
									.getString(StringIds.mail_choice_title)));
		} else if (FindPasswordDialog.getResetPasswordView(dialog) == v) {
			Intent intent = new Intent(FindPasswordDialog.getActivity(dialog),
					FindPasswordDialog.getActivity(dialog).getClass());
			// All extras of the dialog's starting intent are copied first, so the new activity
			// gets the same parameters, and then function_code is overridden.
			intent.putExtras(FindPasswordDialog.getIntent(dialog).getExtras());
			intent.putExtra("function_code", 7);
			FindPasswordDialog.getActivity(dialog).startActivity(intent);
		}
	}
}
