package com.qihoo.gamecenter.sdk.plugin;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterSMS;

/**
 * The clear icon of the register password field empties it.
 */
public final class ClearPasswordClickListener implements View.OnClickListener {
	final RegisterSMS sms;

	public ClearPasswordClickListener(RegisterSMS sms) {
		this.sms = sms;
	}

	@Override
	public final void onClick(View v) {
		RegisterSMS.getPasswordInput(sms).setText("");
	}
}
