package com.qihoo.gamecenter.sdk.plugin;

import android.view.View;
import android.widget.FrameLayout;

import com.qihoo.gamecenter.sdk.plugin.register.rapid.RegisterSMS;

/**
 * Places the register error tip just above the password box once the tip has been measured, then
 * shows it.
 */
public final class TipPositionRunnable implements Runnable {
	final RegisterSMS sms;
	final FrameLayout layout;
	final int top;
	final View tipView;

	public TipPositionRunnable(RegisterSMS sms, FrameLayout layout, int top, View tipView) {
		this.sms = sms;
		this.layout = layout;
		this.top = top;
		this.tipView = tipView;
	}

	@Override
	public final void run() {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tipView.getLayoutParams();
		params.topMargin = Math.max(0, top - tipView.getHeight());
		params.leftMargin = PluginUtils.dpToPx(RegisterSMS.getActivity(sms), 30);
		tipView.setLayoutParams(params);
		tipView.setVisibility(View.VISIBLE);
	}
}
