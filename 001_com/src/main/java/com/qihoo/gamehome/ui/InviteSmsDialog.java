/*
 * Confirmation dialog asking whether to send the invitation SMS, with a checkbox that starts
 * checked. Cancel has no handler, and OK passes the checkbox state to the callback.
 */
package com.qihoo.gamehome.ui;

import android.content.Context;

import com.qihoo.gamecenter.R;

public class InviteSmsDialog extends ConfirmDialog {

	public InviteSmsDialog(Context context, SmsCallback callback) {
		super(context);
		init(callback);
	}

	private void init(SmsCallback callback) {
		Context activity = getContext();
		setMessage(activity.getString(R.string.alert_title), activity.getString(R.string.invite_friend_send_SMS_message));
		setCheckBoxText(activity.getString(R.string.invite_friend_send_SMS_check), true);
		setLeftButton(activity.getString(R.string.Cancel), null);
		// The OK listener holds this dialog so it can read the checkbox at click time.
		setRightButton(activity.getString(R.string.Ok), new InviteSmsOkListener(this, callback));
	}
}
