/*
 * A click here calls RegisterSMS.submit, the same path the password field's Done key takes.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterSMS;

public final class SubmitClickListener implements View.OnClickListener {
	final RegisterSMS sms;

	public SubmitClickListener(RegisterSMS sms) {
		this.sms = sms;
	}

	@Override
	public final void onClick(View v) {
		RegisterSMS.submit(sms);
	}
}
