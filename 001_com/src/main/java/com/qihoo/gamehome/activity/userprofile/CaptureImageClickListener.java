/*
 * Sets up the picker for a background image whose crop follows the header's width-to-height ratio,
 * then opens it.
 */
package com.qihoo.gamehome.activity.userprofile;

import android.view.View;

 /**
* 选择背景图片，按背景区域的宽高比裁剪
*/
 class CaptureImageClickListener implements View.OnClickListener {
	final UserProfileActivity activity;

	CaptureImageClickListener(UserProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.pickType = 2;
		// The ratio is rounded to the nearest integer by adding half the height first: width 1080
		// and height 400 give (1080 + 200) / 400 = 3.
		int scalar = (this.activity.bgIcon.getWidth() + this.activity.bgIcon
				.getHeight() / 2)
				/ this.activity.bgIcon.getHeight();
		// Keeps the output area near 100000 pixels: a scalar of 3 gives ow = sqrt(300000) = 547
		// and oh = 100000 / 547 = 182.
		int ow = (int) Math.sqrt(100000 * scalar);
		int oh = (100000 / ow);
		this.activity.imageGetter.setOutputSize(ow, oh);
		this.activity.imageGetter.setAspectRatio(scalar, 1);
		this.activity.updateAvatarPicker();
	}
}
