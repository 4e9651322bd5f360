/*
 * Click handler set on feed rows whose entry type is neither 8 nor 9; it ignores the click.
 */
package com.qihoo.gamehome.activity.userprofile;

import android.view.View;

 class FeedNoopClickListener implements View.OnClickListener {
	final FeedItemHolder holder;

	FeedNoopClickListener(FeedItemHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// 不处理点击
	}
}
