package com.qihoo.gamehome.activity.publishtopic;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.qihoo.gamehome.c.imagepick.ImageCallback;

class PhotoPathCallback implements ImageCallback {
	final PublishTopicActivity activity;
	PhotoPathCallback(PublishTopicActivity a) {
		activity = a;
	}
	@Override
	public void onImagePicked(String filePath) {
		// An empty path leaves the current image and topic.picturePath as they were. Once the path is set,
		// onBackPressed asks for confirmation.
		if (!TextUtils.isEmpty(filePath)) {
			activity.topicPicFrame.setVisibility(View.GONE);
			activity.topicImg.setImageBitmap(
					BitmapFactory.decodeFile(filePath));
			activity.topic.picturePath = filePath;
		}
	}
}
