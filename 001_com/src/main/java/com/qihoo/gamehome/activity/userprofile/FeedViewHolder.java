/*
 * Looks up the four views of a feed row once, at construction, and holds them for FeedItemHolder.
 */
package com.qihoo.gamehome.activity.userprofile;

import android.view.View;
import android.widget.ImageView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.ui.TextView;

/**
 * 动态FeedItem信息Holder
 */
 class FeedViewHolder {
	public View view;
	public TextView publishTime;
	public TextView content;
	public ImageView headshot;
	public View line;

	final FeedItemHolder parent;;

	public FeedViewHolder(FeedItemHolder parent, View view) {
		this.parent = parent;
		this.view = view;
		this.publishTime = (TextView) this.view.findViewById(R.id.publish_time);
		this.content = (TextView) this.view.findViewById(R.id.feed_content);
		this.line = this.view.findViewById(R.id.feed_line);
		this.headshot = (ImageView) this.view.findViewById(R.id.headshot);

		// A View keeps only one click listener, so this default is replaced whenever
		// FeedItemHolder.bind sets its own.
		this.view.setOnClickListener(new FeedItemClickListener(this, parent));
	}
}
