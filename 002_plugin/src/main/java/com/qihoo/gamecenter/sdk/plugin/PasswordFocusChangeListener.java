package com.qihoo.gamecenter.sdk.plugin;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterSMS;

/**
 * Focusing the register password field takes the error tip away.
 */
public final class PasswordFocusChangeListener implements View.OnFocusChangeListener {
	final RegisterSMS sms;

	public PasswordFocusChangeListener(RegisterSMS sms) {
		this.sms = sms;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			RegisterSMS.removeTip(sms);
		}
	}
}
