/*
 * Default click handler that FeedViewHolder attaches to each feed row; it ignores the click, and
 * FeedItemHolder.bind replaces it when the row gets a FeedEntry.
 */
package com.qihoo.gamehome.activity.userprofile;

import android.view.View;

/**
 * 每个item的点击事件
 */
class FeedItemClickListener implements View.OnClickListener {
	final FeedViewHolder holder;
	final FeedItemHolder parent;

	FeedItemClickListener(FeedViewHolder holder, FeedItemHolder parent) {
		this.holder = holder;
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		// 不处理点击
	}
}
