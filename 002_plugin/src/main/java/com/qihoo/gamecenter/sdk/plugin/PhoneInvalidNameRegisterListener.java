package com.qihoo.gamecenter.sdk.plugin;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterSMS;

/**
 * Phone register timed out: go on with the name register tab.
 */
public final class PhoneInvalidNameRegisterListener implements DialogCallback {
	final RegisterSMS sms;

	public PhoneInvalidNameRegisterListener(RegisterSMS sms) {
		this.sms = sms;
	}

	@Override
	public final void onClick() {
		RegisterSMS.switchToNameRegister(sms);
	}
}
