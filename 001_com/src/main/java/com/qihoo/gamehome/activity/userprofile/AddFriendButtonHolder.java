/*
 * Moves the add-friend button area between a normal state and a processing state: showProcessing
 * disables the button, swaps its text and left padding and shows the progress bar, and showNormal
 * undoes each of these. The click listener goes on the container view, not the button, and hide
 * uses GONE so the area gives up its space.
 */
package com.qihoo.gamehome.activity.userprofile;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.qihoo.gamecenter.R;

/**
 * 加为好友按钮
 */
class AddFriendButtonHolder {
	private Button button;
	final UserProfileActivity activity;
	private ProgressBar progressBar;
	private View view;

	public AddFriendButtonHolder(UserProfileActivity activity, View view) {
		this.activity = activity;
		this.view = view;
		this.button = (Button) this.view.findViewById(R.id.btn);
		this.progressBar = (ProgressBar) this.view
				.findViewById(R.id.progressBar);
	}

	public void show() {
		view.setVisibility(View.VISIBLE);
	}

	public void hide() {
		view.setVisibility(View.GONE);
	}

	public void showProcessing(int resId) {
		button.setEnabled(false);
		button.setText(resId);

		// Only the left padding changes; the other three sides are read back from the button so
		// they stay as they were.
		int paddingLeft = view.getContext().getResources()
				.getDimensionPixelSize(
						R.dimen.userprofile_add_friend_btn_padding_left_processing);
		button.setPadding(paddingLeft, button.getPaddingTop(),
				button.getPaddingRight(), button.getPaddingBottom());

		progressBar.setVisibility(View.VISIBLE);
		view.invalidate();
	}

	public void showNormal(int resId) {
		button.setEnabled(true);
		button.setText(resId);

		int paddingLeft = view.getContext().getResources()
				.getDimensionPixelSize(
						R.dimen.userprofile_add_friend_btn_padding_left_normal);
		button.setPadding(paddingLeft, button.getPaddingTop(),
				button.getPaddingRight(), button.getPaddingBottom());

		progressBar.setVisibility(View.GONE);
		view.invalidate();
	}

	public void setClickListener(View.OnClickListener listener) {
		view.setOnClickListener(listener);
	}
}
