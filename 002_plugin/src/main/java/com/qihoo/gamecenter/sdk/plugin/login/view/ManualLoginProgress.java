package com.qihoo.gamecenter.sdk.plugin.login.view;

import android.content.Context;
import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.StringIds;
import com.qihoo.gamecenter.sdk.plugin.StringTable;
import com.qihoo.gamecenter.sdk.plugin.pay.view.ProgressView;

/**
 * The "logging in" box shown over the login dialog while a login the user started runs.
 */
public class ManualLoginProgress extends ProgressView {

	public ManualLoginProgress(Context context, String version) {
		super( context, version );
		// swallows touches meant for the dialog below while shown
		setClickable( true );
		setViewTips( StringTable.getString( StringIds.login_ongoing ) );
	}

	@Override
	public final void show() {
		super.show();
		bringToFront();
	}

	public final boolean isShowing() {
		return getVisibility() == View.VISIBLE;
	}

	public final void dismiss() {
		hide();
	}

	public final void reset() {
		hide();
	}
}
