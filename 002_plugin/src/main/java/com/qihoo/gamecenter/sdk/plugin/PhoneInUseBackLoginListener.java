package com.qihoo.gamecenter.sdk.plugin;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterSMS;

/**
 * Phone number already registered, "back to login": leaves the register screen.
 */
public final class PhoneInUseBackLoginListener implements DialogCallback {
	final RegisterSMS sms;

	public PhoneInUseBackLoginListener(RegisterSMS sms) {
		this.sms = sms;
	}

	@Override
	public final void onClick() {
		RegisterSMS.finishActivity(sms);
	}
}
