/*
 * Text watcher that cuts chars from the end of the subject until measureTitleLength is at most 14.
 */
package com.qihoo.gamehome.activity.publishtopic;

import android.text.Editable;
import android.text.TextWatcher;

class SubjectLengthWatcher implements TextWatcher {
	final PublishTopicActivity activity;
	SubjectLengthWatcher(PublishTopicActivity a) {
		activity = a;
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, 
			int count, int after) {
	}
	@Override
	public void afterTextChanged(Editable s) {
		if (activity.measureTitleLength("" + s) > 14) {
			String tmp = "" + s;
			// For example, 29 ASCII chars measure 14.5, which rounds to 15, so one char is cut,
			// leaving 14. The reset text then passes the check.
			while (activity.measureTitleLength(tmp) > 14) {
				tmp = tmp.substring(0, tmp.length() - 1);
			}
			activity.subjectEditText.setTextKeepState(tmp);
		}
	}
}
