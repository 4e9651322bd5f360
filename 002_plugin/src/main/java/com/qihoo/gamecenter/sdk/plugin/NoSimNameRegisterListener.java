package com.qihoo.gamecenter.sdk.plugin;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterSMS;

/**
 * No SIM card: go on with the name register tab.
 */
public final class NoSimNameRegisterListener implements DialogCallback {
	final RegisterSMS sms;

	public NoSimNameRegisterListener(RegisterSMS sms) {
		this.sms = sms;
	}

	@Override
	public final void onClick() {
		RegisterSMS.switchToNameRegister(sms);
	}
}
