/*
 * Builds a confirmation dialog in code: a vertical root with a loaded background holds a content
 * area filled by addMessage and a row with a cancel and a confirm button. setCancelButton and
 * setConfirmButton set the labels and attach listeners that dismiss the dialog and then call back.
 * The view tree is built in the constructor but is only set as the dialog content in onCreate.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ConfirmDialog extends AlertDialog {
	private LinearLayout root;
	private LinearLayout contentLayout;
	private Button confirmButton;
	private Button cancelButton;

	/**
	 * Passed as eType to ResourceDrawableLoader for every image this dialog loads.
	 */
	private String resourceDir;

	private Context context;

	public ConfirmDialog(Context context, String resourceDir) {
		super(context);
		this.context = context;
		this.resourceDir = resourceDir;

		ResourceDrawableLoader loader = ResourceDrawableLoader
				.getInstance(this.context);
		root = new LinearLayout(this.context);
		loader.setBackgroundFromRes(root, "qihoo_pay_dialog_bg.9.png",
				this.resourceDir);
		root.setOrientation(LinearLayout.VERTICAL);

		contentLayout = new LinearLayout(this.context);
		// Zero height with weight 1 lets the content area take all the vertical space the button
		// row leaves.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		params.weight = 1;
		root.addView(contentLayout, params);

		LinearLayout rightButtonLayout = new LinearLayout(this.context);
		rightButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
		root.addView(rightButtonLayout, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// Both buttons share these params: with weight 0.5 each they split the row equally, and a
		// lone visible confirm button takes the whole row because gone views are left out of the
		// weighting. The margins are raw pixels, not dp.
		LinearLayout.LayoutParams flayoutParams = new LinearLayout.LayoutParams(
				0, LayoutParams.WRAP_CONTENT);
		flayoutParams.weight = 0.5f;
		flayoutParams.setMargins(7, 5, 7, 5);

		cancelButton = new Button(this.context);
		cancelButton.setText(StringTable.getString(StringIds.cancel));
		// Stays hidden until setCancelButton gets non-empty text, so by default only the confirm
		// button shows.
		cancelButton.setVisibility(View.GONE);
		cancelButton.setTextColor(Color.rgb(0x66, 0x66, 0x66));
		cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		cancelButton.setTag(Integer.valueOf(1));
		// Medium-density screens use the images under Mdpi/, all others the top-level files; no
		// disabled image is given.
		if (PluginUtils.isMdpi(context))
			loader.setStateBackgroundFromRes(cancelButton,
					"Mdpi/known_btn_normal.9.png",
					"Mdpi/known_btn_press.9.png", null, this.resourceDir);
		else
			loader.setStateBackgroundFromRes(cancelButton,
					"known_btn_normal.9.png", "known_btn_press.9.png", null,
					this.resourceDir);
		rightButtonLayout.addView(cancelButton, flayoutParams);

		confirmButton = new Button(this.context);
		confirmButton.setText(StringTable.getString(StringIds.confirm));
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		confirmButton.setTag(Integer.valueOf(2));
		if (PluginUtils.isMdpi(context))
			loader.setStateBackgroundFromRes(confirmButton,
					"Mdpi/zc_btn_normal.9.png", "Mdpi/zc_btn_press.9.png",
					null, this.resourceDir);
		else
			loader.setStateBackgroundFromRes(confirmButton,
					"zc_btn_normal.9.png", "zc_btn_press.9.png", null,
					this.resourceDir);
		rightButtonLayout.addView(confirmButton, flayoutParams);
	}

	public final void addMessage(String message) {
		TextView txtView = new TextView(context);
		txtView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		txtView.setTextColor(Color.BLACK);
		// A null or empty message falls back to the default confirm tip, and the text is parsed as
		// HTML, so markup in it is rendered.
		txtView.setText(Html
				.fromHtml(TextUtils.isEmpty(message) ? StringTable
						.getString(StringIds.confirm_tips) : message));
		txtView.setLineSpacing(10, 1);
		txtView.setGravity(Gravity.CENTER);
		contentLayout.addView(txtView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Empty text hides the button; otherwise the text is shown and a new CancelClickListener
	 * replaces any earlier one.
	 */
	public final void setCancelButton(String cancelText, DialogCallback cb) {
		if (TextUtils.isEmpty(cancelText)) {
			cancelButton.setVisibility(View.GONE);
		} else {
			cancelButton.setText(cancelText);
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setOnClickListener(new CancelClickListener(this, cb));
		}
	}

	public final void setConfirmButton(String confirmText, DialogCallback cb) {
		// Unlike the cancel button, empty text keeps the default confirm label, and the button is
		// always made visible.
		if (!TextUtils.isEmpty(confirmText)) {
			confirmButton.setText(confirmText);
		}
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setOnClickListener(new ConfirmClickListener(this, cb));
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The minimum size of 295 x 133 dp is converted to pixels by PluginUtils.dpToPx for the
		// current screen.
		root.setMinimumHeight(PluginUtils.dpToPx(context, 133));
		root.setMinimumWidth(PluginUtils.dpToPx(context, 295));
		// Called after super.onCreate so the root replaces the layout that AlertDialog installs
		// there.
		setContentView(root,
				new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));
	}
}
