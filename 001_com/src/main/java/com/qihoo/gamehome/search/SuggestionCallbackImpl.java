/*
 * Links suggestion loading to the search activity: loads for the first keyword through the
 * activity's source and shows results as plain rows without delete icons.
 */
package com.qihoo.gamehome.search;

import java.util.List;

class SuggestionCallbackImpl implements SuggestionCallback {

	final AppSearchActivity activity;

	String lastKeyword;

	SuggestionCallbackImpl(AppSearchActivity activity) {
		this.activity = activity;
		lastKeyword = "";
	}

	@Override
	public void onLoadStart() {
		activity.firstLoad.compareAndSet(false, true);
	}

	@Override
	public void onSuggestionsLoaded(List hints) {
		// Results show only once a load has set the activity's firstLoad flag; null or empty lists
		// keep the current rows.
		if (activity.firstLoad.get() && hints != null && hints.size() != 0) {
			activity.items = hints;
			activity.adapter.updateItems(activity.items, false);
			activity.showResults();
		}
	}

	@Override
	public List loadSuggestions(String... keywords) {
		lastKeyword = keywords[0];
		return activity.source.loadSuggestions(keywords[0]);
	}
}
