/*
 * Switches the register password between shown and masked text to match the checkbox, which has
 * already flipped by the time the click arrives.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterSMS;
import com.qihoo.gamecenter.sdk.plugin.register.view.CustomCheckBox;

/**
 * Runs after the "show password" box has flipped: shows or hides the register password.
 */
public final class ShowPasswordClickListener implements View.OnClickListener {
	final RegisterSMS sms;

	public ShowPasswordClickListener(RegisterSMS sms) {
		this.sms = sms;
	}

	@Override
	public final void onClick(View v) {
		EditText input = RegisterSMS.getPasswordInput(sms);
		// The clicked view must be a CustomCheckBox; any other view throws ClassCastException.
		if (((CustomCheckBox) v).isChecked()) {
			input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		// Puts the caret back at the end after the type change: with 6 characters, the selection
		// goes to index 6.
		input.setSelection(input.getText().length());
	}
}
