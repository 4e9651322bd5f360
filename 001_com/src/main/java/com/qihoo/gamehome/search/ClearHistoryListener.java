/*
 * Callback run when the user asks to clear all search history.
 */
package com.qihoo.gamehome.search;

public interface ClearHistoryListener {

	public void onClearHistory();
}
