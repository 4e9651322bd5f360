package com.qihoo.gamecenter.sdk.plugin;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterSMS;

/**
 * Phone register failed: go on with the name register tab.
 */
public final class RegisterFailedNameRegisterListener implements DialogCallback {
	final RegisterSMS sms;

	public RegisterFailedNameRegisterListener(RegisterSMS sms) {
		this.sms = sms;
	}

	@Override
	public final void onClick() {
		RegisterSMS.switchToNameRegister(sms);
	}
}
