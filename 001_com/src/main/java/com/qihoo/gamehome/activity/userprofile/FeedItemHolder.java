/*
 * Binds one feed row: the avatar bitmap from the adapter, the time and HTML content from a
 * FeedEntry, a click listener chosen by entry type, and the divider visibility. It owns a
 * FeedViewHolder with the row's views and keeps the last bound entry in item.
 */
package com.qihoo.gamehome.activity.userprofile;

import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;

import com.qihoo.gamehome.model.FeedEntry;

/**
 * 动态FeedItem信息
 */
public class FeedItemHolder {
	// 模型数据
	public FeedEntry item;
	// Holder
	public FeedViewHolder holder;

	// Adapter
	final ActionAdapter adapter;

	public FeedItemHolder(final ActionAdapter adapter, View view) {
		this.adapter = adapter;

		if (this.holder == null) {
			this.holder = new FeedViewHolder(this, view);
		}
	}

	public void bind(int itemIndex, Bitmap image, Object itemData,
					 int columnIndex) {
		// 头像
		setAvatar(itemIndex, image);

		// Data that is not a FeedEntry leaves the text, item and click listener from the row's
		// earlier binding in place.
		if (itemData instanceof FeedEntry) {
			FeedEntry item = (FeedEntry) itemData;
			this.item = item;

			// 文本
			setText(itemIndex, item);

			// 点击监听器
			if (item.type == 8 || item.type == 9) {// 类型8、9点击打开对应话题
				this.holder.view.setOnClickListener(new TopicClickListener(this,
						item));
			} else {// 否则
				this.holder.view.setOnClickListener(new FeedNoopClickListener(
						this));
			}
		}

		// 是否显示分割线
		if (columnIndex == this.adapter.getCount() - 1) {
			holder.line.setVisibility(View.GONE);
		} else {
			holder.line.setVisibility(View.VISIBLE);
		}
	}

	private void setAvatar(int itemIndex, Bitmap image) {
		// A recycled bitmap cannot be drawn, so it is treated like a missing one and the image is
		// cleared.
		if ((image != null) && !image.isRecycled()) {
			holder.headshot.setImageBitmap(image);
		} else {
			holder.headshot.setImageBitmap(null);
		}
	}

	private void setText(int itemIndex, FeedEntry item) {
		holder.publishTime.setTextOptimized(item.time);
		// item.content arrives URL-decoded by GetUserFeedTask and is rendered as HTML here.
		holder.content.setTextOptimized(Html.fromHtml(item.content));
	}
}
