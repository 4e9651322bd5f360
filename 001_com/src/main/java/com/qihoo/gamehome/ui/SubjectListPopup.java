/*
 * Drop-down list of subjects loaded from the server in pages of 30; picking one notifies a
 * SubjectSelectListener. Construction starts the first page load, and the scroll listener keeps
 * loading pages until the server signals the last one. The load task and the scroll, click and
 * dismiss listeners share the offset, noMoreData, lastPosition and loading fields.
 */
package com.qihoo.gamehome.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.utils.AppConfig;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.CustomToast;

import java.util.List;

public class SubjectListPopup {

	Context context;
	PopupWindow popupWindow;
	ListView listView;
	private SubjectListAdapter adapter;
	/**
	 * Start index of the next page to fetch; advanced by 30 after each successful load.
	 */
	int offset;
	boolean noMoreData;
	/**
	 * First visible row, saved on dismiss and restored on the next show.
	 */
	int lastPosition;
	/**
	 * True while the initial load or a retry from show() runs. Loads started by scrolling don't
	 * set it, but every finished load clears it.
	 */
	boolean loading;
	SubjectSelectListener selectListener;

	public void setSelectListener(SubjectSelectListener listener) {
		selectListener = listener;
	}

	public SubjectListPopup(Context context) {
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		LinearLayout contentView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.subject_list, null);
		initList(contentView);
		Resources resources = context.getResources();
		int maxHeight = resources.getDimensionPixelSize(R.dimen.subject_list_max_height);
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, maxHeight);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(new SubjectDismissListener(this));
		// Set before loadMore so that an early show() gives a loading tip instead of an empty
		// popup.
		loading = true;
		loadMore();
	}

	private void initList(View rootView) {
		listView = (ListView) rootView.findViewById(R.id.list);
		listView.setOnScrollListener(new SubjectScrollListener(this));
		adapter = new SubjectListAdapter(this, context);
		listView.setAdapter(adapter);
		rootView.setOnClickListener(new SubjectClickListener(this));
	}

	public void show(View anchor) {
		if (loading) {
			CustomToast.show(context, R.string.subject_loading_tip);
		} else if (adapter.getCount() <= 0) {
			if (AppUtils.isNetworkAvailable(context)) {
				CustomToast.show(context, R.string.subject_loading_tip);
				loading = true;
				loadMore();
			} else {
				CustomToast.show(context, R.string.error_no_network);
			}
		} else {
			popupWindow.showAsDropDown(anchor);
			// Restores the scroll position saved by the dismiss listener.
			listView.setSelection(lastPosition);
		}
	}

	/**
	 * With offset 60 this appends &start=60&count=30. The '&' relies on the topics URL already
	 * having a query string.
	 */
	final String buildUrl() {
		StringBuilder buffer = new StringBuilder(AppConfig.getTopicsUrl());
		buffer.append("&start=");
		buffer.append(offset);
		buffer.append("&count=");
		buffer.append(30);
		return buffer.toString();
	}

	final void loadMore() {
		new SubjectLoadTask(this).execute(new Void[0]);
	}

	void appendSubjects(List subjects) {
		// Notifying the adapter makes the list redraw with the new rows.
		adapter.addSubjects(subjects);
		adapter.notifyDataSetChanged();
	}
}
