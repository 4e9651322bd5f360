/*
 * Pre-draw listener that sizes the topic image area once, so its height keeps a 240:464 ratio to
 * its measured width, the same ratio the image picker uses.
 */
package com.qihoo.gamehome.activity.publishtopic;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class ImageHeightAdjuster implements
	ViewTreeObserver.OnPreDrawListener {
	
	final PublishTopicActivity activity;
	
	public ImageHeightAdjuster(PublishTopicActivity a) {
		activity = a;
	}
	
	@Override
	public boolean onPreDraw() {
		if (!activity.imageSized) {
			ViewGroup.LayoutParams p = activity.topicImgLayout.getLayoutParams();
			// Multiplication happens before integer division: a measured width of 928 gives 928 *
			// 240 / 464 = 480.
			p.height = activity.topicImgLayout.getMeasuredWidth() * 240 / 464;
			activity.topicImgLayout.setLayoutParams(p);
			// The flag makes later pre-draw passes skip the resize, and returning true lets each
			// draw go ahead.
			activity.imageSized = true;
		}
		return (true);
	}
}
