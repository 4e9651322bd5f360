/*
 * Turns the growing list of subjects into single-text rows for the subject popup. Each row's click
 * listener reads the KeyValue stored in its tag. Pages passed to addSubjects extend the same
 * backing list.
 */
package com.qihoo.gamehome.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.model.KeyValue;

import java.util.List;

class SubjectListAdapter extends BaseAdapter {

	/**
	 * Null until the first non-null page arrives; later pages are appended to that first list
	 * object.
	 */
	private List subjects;
	private Context context;
	final SubjectListPopup popup;

	public SubjectListAdapter(SubjectListPopup popup, Context context) {
		this.popup = popup;
		this.context = context;
	}

	@Override
	public int getCount() {
		return subjects != null ? subjects.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Rows carry their data in tags, so items are not looked up by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = (TextView) convertView;
		// Only freshly inflated rows get a listener and layout params; recycled rows keep theirs.
		if (textView == null) {
			textView = (TextView) LayoutInflater.from(context).inflate(R.layout.subject_list_item, null);
			textView.setOnClickListener(new SubjectItemClickListener(this));
			Resources resources = context.getResources();
			int height = resources.getDimensionPixelSize(R.dimen.subject_list_item_height);
			// Inflating with a null parent can leave the params null, so a new set is built.
			// Either way, rows span the full width and take their height from the dimension
			// resource.
			AbsListView.LayoutParams lp = (AbsListView.LayoutParams) textView.getLayoutParams();
			if (lp == null) {
				lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
			} else {
				lp.width = AbsListView.LayoutParams.MATCH_PARENT;
				lp.height = height;
			}
			textView.setLayoutParams(lp);
		}

		// subjects is non-null here, because getCount returns 0 while it is null.
		KeyValue subject = (KeyValue) subjects.get(position);
		textView.setText(subject.value);
		textView.setTag(subject);
		return textView;
	}

	public void addSubjects(List subjects) {
		if (subjects != null) {
			if (this.subjects != null) {
				// addAll writes into the list object passed by the first call, so later pages
				// change that caller's list too.
				this.subjects.addAll(subjects);
			} else {
				this.subjects = subjects;
			}
		}
	}
}
