package com.qihoo.gamecenter.sdk.plugin;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterSMS;

/**
 * Contract dialog, "cancel registration": leaves the register screen.
 */
public final class ContractCancelListener implements DialogCallback {
	final RegisterSMS sms;

	public ContractCancelListener(RegisterSMS sms) {
		this.sms = sms;
	}

	@Override
	public final void onClick() {
		RegisterSMS.finishActivity(sms);
	}
}
