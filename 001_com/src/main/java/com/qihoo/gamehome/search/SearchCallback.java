/*
 * Steps a SearchTask calls on its target, including a cancel notice.
 */
package com.qihoo.gamehome.search;

public interface SearchCallback {

	void onSearchStart();
	void onSearchCancelled();
	SearchResult search(String... keywords);
	void onResult(SearchResult result);
}
