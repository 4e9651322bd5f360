/*
 * Opens AppImageActivity for one image: the URL given at construction is wrapped in a list under
 * the extra_flag_thumbUrls key.
 */
package com.qihoo.gamehome.activity.lookmessage;

import android.content.Intent;
import android.view.View;

import com.qihoo.gamehome.activity.AppImageActivity;

import java.util.ArrayList;

class ThumbClickListener implements View.OnClickListener {

	final TopicMessageActivity activity;
	final String imageUrl;
	
	ThumbClickListener(TopicMessageActivity activity, String url) {
		this.activity = activity;
		this.imageUrl = url;
	}
	
	@Override
	public void onClick(View v) {
		Intent them_i = new Intent(activity, AppImageActivity.class);
        // The extra is a list type even for a single image, so the viewer receives an ArrayList of
        // size one.
        ArrayList<String> thumbUrls = new ArrayList<String>();
        thumbUrls.add(this.imageUrl);
        them_i.putStringArrayListExtra("extra_flag_thumbUrls", thumbUrls);
        this.activity.startActivity(them_i);
	}
}
