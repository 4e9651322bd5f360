/*
 * Steps a SearchResultTask calls on its target, plus a query-change notice.
 */
package com.qihoo.gamehome.search;

public interface SearchResultCallback {

	void onSearchStart();
	SearchResult search(String... keywords);
	void onResult(SearchResult result);
	void onQueryChanged(String prevQuery, String newQuery);
}
