package com.qihoo.gamecenter.sdk.plugin;

import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterSMS;

/**
 * Watches the register password: the clear icon shows while there is text, the tip goes away as
 * the user types, and reaching the 20-character cap shows the too-long tip.
 */
public final class RegisterPasswordWatcher implements TextWatcher {
	final RegisterSMS sms;
	final View clearButton;

	public RegisterPasswordWatcher(RegisterSMS sms, View clearButton) {
		this.sms = sms;
		this.clearButton = clearButton;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
		RegisterSMS.removeTip(sms);
		if (s.length() >= 20) {
			Message.obtain(RegisterSMS.getMessageHandler(sms), 0, RegisterSMS.getPasswordErrors()[0]).sendToTarget();
		}
	}
}
