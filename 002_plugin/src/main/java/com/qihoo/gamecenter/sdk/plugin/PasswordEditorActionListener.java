/*
 * Sends the keyboard's Done action on the register password field to RegisterSMS.submit, the same
 * call the submit click makes.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterSMS;

/**
 * "Done" on the keyboard of the register password field submits the form.
 */
public final class PasswordEditorActionListener implements TextView.OnEditorActionListener {
	final RegisterSMS sms;

	public PasswordEditorActionListener(RegisterSMS sms) {
		this.sms = sms;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			RegisterSMS.submit(sms);
			// True consumes Done so the keyboard's default handling is skipped; any other action
			// returns false and keeps the default.
			return true;
		}
		return false;
	}
}
