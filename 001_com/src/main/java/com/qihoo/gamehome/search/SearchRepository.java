/*
 * Store behind search: history keywords, suggestions for a query, and paged search requests.
 */
package com.qihoo.gamehome.search;

import java.util.List;

public interface SearchRepository {

	List loadHistory();
	List loadSuggestions(String query);
	SearchResult search(String query, int start, String option);
	void removeHistory(String query);
	void clearHistory();
}
