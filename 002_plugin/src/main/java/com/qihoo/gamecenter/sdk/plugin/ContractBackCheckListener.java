package com.qihoo.gamecenter.sdk.plugin;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterSMS;

/**
 * Contract dialog, "tick it": the dialog closes and the form stays as it is.
 */
public final class ContractBackCheckListener implements DialogCallback {
	final RegisterSMS sms;

	public ContractBackCheckListener(RegisterSMS sms) {
		this.sms = sms;
	}

	@Override
	public final void onClick() {
		// nothing more to do: the user goes back to the form to tick the contract
	}
}
