package com.qihoo.gamecenter.sdk.plugin;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterSMS;

/**
 * Phone number already registered: go on with the name register tab.
 */
public final class PhoneInUseNameRegisterListener implements DialogCallback {
	final RegisterSMS sms;

	public PhoneInUseNameRegisterListener(RegisterSMS sms) {
		this.sms = sms;
	}

	@Override
	public final void onClick() {
		RegisterSMS.switchToNameRegister(sms);
	}
}
