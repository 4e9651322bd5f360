/*
 * Builds the about dialog on top of ConfirmDialog: the constructor inflates the about layout,
 * formats the version name into its version text, adds the layout as dialog content, then sets a
 * right OK button and a left button with empty text, both with no callback.
 */
package com.qihoo.gamehome.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.utils.AppUtils;

/**
 * Shows the version name from AppUtils.getCachedVersionName in the about layout.
 */
public class AboutDialog extends ConfirmDialog {

	public AboutDialog(Context context) {
		super(context);
		initViews();
	}

	public void initViews() {
		Context context = getContext();
		View v = LayoutInflater.from(this.context).inflate(R.layout.about_dialog, null);

		android.widget.TextView tv = (android.widget.TextView) v.findViewById(R.id.app_version);
		tv.setText(context.getString(R.string.about_dialog_version, AppUtils.getCachedVersionName(context)));

		addContentView(v);
		setRightButton(getContext().getString(R.string.Ok), null);
		setLeftButton("", (ButtonCallback)null);
	}

}
