/*
 * Tab page that shows the result activity's root view and keeps the app list's scroll place across
 * pause and resume: onPause drops the root's focus and records the place, onResume restores focus
 * and scrolls back, to the top before any pause.
 */
package com.qihoo.gamehome.search;

import android.content.Context;
import android.view.View;

import com.qihoo.gamehome.appinfo.activity.TabPage;

class ResultFocusState extends TabPage {

	final AppSearchResultActivity activity;
	int scrollPosition = 0;
	int scrollOffset = 0;

	protected ResultFocusState(AppSearchResultActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public View createView() {
		return activity.rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		activity.rootView.setFocusable(false);
		activity.rootView.setFocusableInTouchMode(false);
		if (activity.appList == null || !activity.appList.isShown()) {
			return;
		}

		scrollPosition = activity.appList.getFirstVisiblePosition();
		View v = activity.appList.getChildAt(0);
		// An empty list records offset 0; a first visible row 30 px above the list's top records
		// -30, which setSelectionFromTop restores.
		scrollOffset = v == null ? 0 : v.getTop();
	}

	@Override
	public void onResume() {
		super.onResume();
		activity.rootView.setFocusable(true);
		activity.rootView.setFocusableInTouchMode(true);
		activity.rootView.requestFocus();
		activity.rootView.requestFocusFromTouch();
		if (activity.appList == null) {
			return;
		}

		activity.appList.setSelectionFromTop(scrollPosition, scrollOffset);
		activity.appList.setFocusable(true);
		activity.appList.setFocusableInTouchMode(true);
	}
}
