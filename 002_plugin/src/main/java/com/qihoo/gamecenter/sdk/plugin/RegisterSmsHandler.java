package com.qihoo.gamecenter.sdk.plugin;

import android.os.Handler;
import android.os.Message;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterSMS;

/**
 * Shows the tip text a message carries over the register form.
 */
public final class RegisterSmsHandler extends Handler {
	final RegisterSMS sms;

	public RegisterSmsHandler(RegisterSMS sms) {
		this.sms = sms;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.obj instanceof String) {
			RegisterSMS.showTip(sms, (String) msg.obj);
		}
	}
}
