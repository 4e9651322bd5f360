/*
 * Switches the subject field's background with focus. Gaining focus always sets the focused
 * background, and losing focus with text sets the unfocused one. Losing focus while the field is
 * empty changes nothing.
 */
package com.qihoo.gamehome.activity.publishtopic;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.gamecenter.R;

class SubjectFocusListener implements View.OnFocusChangeListener {
	
	final PublishTopicActivity activity;
	
	public SubjectFocusListener(PublishTopicActivity a) {
		activity = a;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v == activity.subjectEditText && hasFocus) {
			activity.subjectEditText.setBackgroundResource(R.drawable.topic_suject_input_bg_focused);
			// Padding is set after the background because setBackgroundResource can replace it
			// with the drawable's own padding.
			activity.subjectEditText.setPadding(activity.getResources().getDimensionPixelSize(R.dimen.suject_text_padding_left), 0, 0, 0);
		} else if(v == activity.subjectEditText && !hasFocus && !TextUtils.isEmpty(activity.subjectEditText.getText())) {
			activity.subjectEditText.setBackgroundResource(R.drawable.topic_suject_input_bg_no_focused);
			activity.subjectEditText.setPadding(activity.getResources().getDimensionPixelSize(R.dimen.suject_text_padding_left), 0, 0, 0);
		}
	}
}
