/*
 * Steps a SuggestionLoadTask calls on its target: start, load, deliver.
 */
package com.qihoo.gamehome.search;

import java.util.List;

public interface SuggestionCallback {

	void onLoadStart();
	List loadSuggestions(String... keywords);
	void onSuggestionsLoaded(List hints);
}
