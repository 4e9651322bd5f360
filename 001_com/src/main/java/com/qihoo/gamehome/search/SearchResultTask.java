/*
 * Runs a search as a BackgroundTask for a SearchResultCallback held only weakly: onSearchStart
 * first, then search with the execute arguments as keywords, then onResult with that SearchResult.
 * Each step re-reads the reference and skips its call once the callback has been collected, and
 * search then returns null.
 */
package com.qihoo.gamehome.search;

import com.qihoo.gamehome.async.BackgroundTask;

import java.lang.ref.WeakReference;

public class SearchResultTask extends BackgroundTask {

	private WeakReference callbackRef;

	@Override
	protected Object doInBackground(Object[ ] objParams)
	{
		return search((String[ ])objParams);
	}

	@Override
	protected void onPostExecute(Object objResult)
	{
		deliverResult((SearchResult)objResult);
	}

	public SearchResultTask(WeakReference callbackRef) {
		this.callbackRef = callbackRef;
	}

	@Override
	protected void onPreExecute() {
		SearchResultCallback callback = (SearchResultCallback) callbackRef.get();
		if (callback != null) {
			callback.onSearchStart();
		}
	}

	protected SearchResult search(String... params) {
		SearchResultCallback callback = (SearchResultCallback) callbackRef.get();
		return callback != null ? callback.search(params) : null;
	}

	protected void deliverResult(SearchResult result) {
		SearchResultCallback callback = (SearchResultCallback) callbackRef.get();
		if (callback != null) {
			callback.onResult(result);
		}
	}
}
