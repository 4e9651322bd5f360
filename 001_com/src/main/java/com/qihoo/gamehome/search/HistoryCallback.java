/*
 * Steps a HistoryLoadTask calls on its target: start, load, then deliver.
 */
package com.qihoo.gamehome.search;

import java.util.List;

public interface HistoryCallback {

	void onLoadStart();
	List loadHistory(String... params);
	void onHistoryLoaded(List history);
}
