/*
 * Reports the tapped subject's key and value to the popup's select listener, if one is set, then
 * closes the popup 200 ms later.
 */
package com.qihoo.gamehome.ui;

import android.view.View;

import com.qihoo.gamehome.model.KeyValue;

class SubjectItemClickListener implements View.OnClickListener {

	final SubjectListAdapter adapter;

	SubjectItemClickListener(SubjectListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (adapter.popup.selectListener != null) {
			// The row's tag is the KeyValue that getView stored for this position.
			KeyValue subject = (KeyValue) v.getTag();
			adapter.popup.selectListener.onSubjectSelected(subject.key, subject.value);
		}
		v.postDelayed(new SubjectDismissRunnable(this), 200);
	}
}
