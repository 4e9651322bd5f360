/*
 * Full-screen popup that offers to uninstall one app. show() stores the package name and sets the
 * title, and the listeners wired in init() act on that shared state. Clicks on the content area
 * dismiss it. The title and the menu background absorb clicks, so only taps outside the menu close
 * it. The uninstall listener reads packageName and uninstallButton back from this window.
 */
package com.qihoo.gamehome.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qihoo.gamecenter.R;

public class ContextPopupWindow extends PopupWindow {
	private TextView titleView;
	/**
	 * Set by each show() call and read by the uninstall listener; null until the first show().
	 */
	String packageName;
	View uninstallButton;

	public ContextPopupWindow(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.play_context_popup_window, null);
		//点击背景退出
		contentView.setOnClickListener(new ContextPopupDismissListener(this));

		titleView = (TextView) contentView.findViewById(R.id.title);
		//防止点击退出
		titleView.setOnClickListener(new ContextPopupTitleListener(this));

		uninstallButton = contentView.findViewById(R.id.menu_uninstall);
		uninstallButton.setOnClickListener(new ContextPopupUninstallListener(this));

		contentView.findViewById(R.id.menu_backgroud).setOnClickListener(new ContextPopupBackgroundListener(this));

		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// A background drawable is set so that outside touches and the back key can dismiss the
		// window.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setFocusable(true);
		setAnimationStyle(android.R.style.Animation_Toast);
	}

	public void show(final View parent, final String title, String pkgName) {
		packageName = pkgName;
		titleView.setText(title);

		// Centered with no offset, and sized to match its parent, so it covers the whole screen.
		showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
}
