/*
 * Custom alert dialog built from one inflated layout holding a content container, an optional
 * check row and two buttons. The views are inflated and wired in the constructor, but they only
 * become the content view in onCreate, sized by the optional width and height. Callers fill the
 * container with showCustomContent or addContentView, then configure the check row and buttons.
 * The button listeners share the package-private dismissible flag, and the check row feeds the
 * checked field that isChecked reports.
 */
package com.qihoo.gamehome.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.R;

/** 自定义对话框 */
public class ConfirmDialog extends AlertDialog {

	private LinearLayout dialogView;
	/**
	 * Package-private so CheckBoxClickListener can read its selected state; its selected flag is
	 * kept equal to checked by updateCheckState.
	 */
	View checkBox;
	private TextView description;
	protected LinearLayout container;
	private View yesView, noView;
	private Button leftButton, rightButton;
	// width=0,height=0,使用默认大小
	private int width = 0, height = 0;
	/**
	 * Last value passed to updateCheckState; it starts false even while the check row is hidden.
	 */
	private boolean checked = false;
	/**
	 * Starts true, and the shown code only ever sets it to false: CancelClickListener and
	 * RightButtonClickListener clear it before dismissing, while the left button leaves it
	 * unchanged.
	 */
	boolean dismissible = true;
	protected Context context;

	public ConfirmDialog(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	/**
	 * w and h are pixel sizes applied in onCreate; a value of 0 or less falls back to a
	 * MATCH_PARENT width or a WRAP_CONTENT height.
	 */
	public ConfirmDialog(Context context, int w, int h) {
		super(context);
		this.context = context;
		initViews();
		width = w;
		height = h;
	}

	private void initViews() {
		// Inflated without a parent, so its size comes from the layout params given to
		// setContentView in onCreate.
		dialogView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.popup_dialog, null);
		container = (LinearLayout) dialogView.findViewById(R.id.gbox_dialog_container);
		checkBox = dialogView.findViewById(R.id.check_box);
		description = (TextView) dialogView.findViewById(R.id.description);
		// The yes and no marks are looked up inside the check row, not in the whole dialog layout.
		yesView = checkBox.findViewById(R.id.yes);
		noView = checkBox.findViewById(R.id.no);
		leftButton = (Button) dialogView.findViewById(R.id.dialog_left_btn);

		// Hidden until setCheckBoxText receives non-empty text.
		checkBox.setVisibility(View.GONE);
		checkBox.setOnClickListener(new CheckBoxClickListener(this));
		// Default listeners: the left button only dismisses, and the right one also clears
		// dismissible. setLeftButton and setRightButton replace them.
		leftButton.setOnClickListener(new DismissClickListener(this));

		rightButton = (Button) dialogView.findViewById(R.id.dialog_right_btn);
		rightButton.setOnClickListener(new CancelClickListener(this));
	}

	public void setMessage(String title, CharSequence msg, boolean isHtml) {
		this.setIconAndMessage(null, title, msg, isHtml);
	}

	public void setMessage(String title, CharSequence msg) {
		this.setIconAndMessage(null, title, msg, false);
	}

	/**
	 * A null icon yields a null drawable, which makes showCustomContent hide the icon view.
	 */
	public void setIconAndMessage(Bitmap icon, String title, CharSequence msg, boolean isHtml) {
		Drawable drawable = (icon == null) ? null : new BitmapDrawable(getContext().getResources(), icon);
		showCustomContent(drawable, title, msg, isHtml);
	}

	/**
	 * Each call inflates a new title-and-message block and appends it to container, so calling it
	 * twice stacks two blocks instead of replacing the first.
	 */
	public void showCustomContent(Drawable icon, String title, CharSequence msg, boolean isHtml) {
		View v = LayoutInflater.from(context).inflate(R.layout.custom_dialog_title_and_msg, null);
		ImageView iconView = ((ImageView) v.findViewById(R.id.custom_dialog_icon));
		if (icon != null) {
			iconView.setImageDrawable(icon);
			iconView.setVisibility(View.VISIBLE);
		} else {
			iconView.setVisibility(View.GONE);
		}

		TextView tv = (TextView) v.findViewById(R.id.custom_dialog_title);
		if (title != null) {
			tv.setText(title);
			tv.setVisibility(View.VISIBLE);
		} else {
			tv.setVisibility(View.GONE);
		}

		View dividerView = v.findViewById(R.id.custom_dialog_divider);
		// The divider shows only when an icon or a title is present; for example, a message with
		// neither hides it.
		if (iconView.getVisibility() == View.GONE && tv.getVisibility() == View.GONE)
			dividerView.setVisibility(View.GONE);
		else
			dividerView.setVisibility(View.VISIBLE);
		tv = (TextView) v.findViewById(R.id.custom_dialog_msg);
		if (msg != null) {
			// With isHtml, Html.fromHtml parses msg's string form; otherwise msg is set as given.
			if (isHtml)
				tv.setText(Html.fromHtml(msg.toString()));
			else
				tv.setText(msg);
			tv.setVisibility(View.VISIBLE);
		}
		else {
			tv.setVisibility(View.GONE);
		}

		container.addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Appends after any content already in container, using the same match-parent params.
	 */
	public void addContentView(View view) {
		container.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Empty or null text hides the row; otherwise the row shows the text and is reset to
	 * unchecked.
	 */
	public void setCheckBoxText(String text, CompoundButton.OnCheckedChangeListener l) {
		if (TextUtils.isEmpty(text)) {
			checkBox.setVisibility(View.GONE);
		} else {
			description.setText(text);
			checkBox.setVisibility(View.VISIBLE);
			updateCheckState(false);
		}
	}

	/**
	 * Same as the other overload, except the row starts in the initChecked state instead of
	 * unchecked.
	 */
	public void setCheckBoxText(String text, boolean initChecked) {
		if (TextUtils.isEmpty(text)) {
			checkBox.setVisibility(View.GONE);
		} else {
			description.setText(text);
			checkBox.setVisibility(View.VISIBLE);
			updateCheckState(initChecked);
		}
	}

	/**
	 * Empty or null text hides the button. Otherwise its listener is replaced by one that
	 * dismisses first and then calls callback, which may be null.
	 */
	public void setLeftButton(String text, ButtonCallback callback) {
		if (TextUtils.isEmpty(text)) {
			leftButton.setVisibility(View.GONE);
		} else {
			leftButton.setText(text);
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setOnClickListener(new LeftButtonClickListener(this, callback));
		}
	}

	/**
	 * Like setLeftButton, but the new listener also sets dismissible to false before dismissing.
	 */
	public void setRightButton(String text, ButtonCallback callback) {
		if (TextUtils.isEmpty(text)) {
			rightButton.setVisibility(View.GONE);
		} else {
			rightButton.setText(text);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setOnClickListener(new RightButtonClickListener(this, callback));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is attached here rather than in the constructor. For example, new
		// ConfirmDialog(ctx, 600, 0) gives a 600 px wide dialog whose height wraps its content.
		setContentView(dialogView, new ViewGroup.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
				height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public View getCheckBox() {
		return checkBox;
	}

	/**
	 * Only restores visibility; the text and listener stay as last set.
	 */
	public void showLeftButton() {
		if (leftButton != null)
			leftButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Keeps checked, the row's selected state and the marks in step: true shows yes and hides no,
	 * and false does the reverse.
	 */
	void updateCheckState(boolean selected) {
		checked = selected;
		checkBox.setSelected(selected);
		if (selected) {
			yesView.setVisibility(View.VISIBLE);
			noView.setVisibility(View.GONE);
		} else {
			noView.setVisibility(View.VISIBLE);
			yesView.setVisibility(View.GONE);
		}
	}

	/**
	 * False once the right button has been clicked, whether through the default listener or one
	 * set by setRightButton.
	 */
	public boolean isDismissible() {
		return dismissible;
	}

	public boolean isChecked() {
		return checked;
	}
}
