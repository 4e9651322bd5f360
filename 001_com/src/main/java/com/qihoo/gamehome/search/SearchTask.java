/*
 * Runs a search as a BackgroundTask for a weakly held SearchCallback: onSearchStart, then search
 * with the execute arguments, then onResult with that SearchResult, while onCancelled forwards to
 * onSearchCancelled. Each step re-reads the reference and does nothing once the callback has been
 * collected; search then returns null, so the task holds no strong reference to its target.
 */
package com.qihoo.gamehome.search;

import com.qihoo.gamehome.async.BackgroundTask;

import java.lang.ref.WeakReference;

public class SearchTask extends BackgroundTask {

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

	public SearchTask(WeakReference callbackRef) {
		this.callbackRef = callbackRef;
	}

	@Override
	protected void onPreExecute() {
		SearchCallback callback = (SearchCallback) callbackRef.get();
		if (callback != null) {
			callback.onSearchStart();
		}
	}

	protected SearchResult search(String... params) {
		SearchCallback callback = (SearchCallback) callbackRef.get();
		return callback != null ? callback.search(params) : null;
	}

	@Override
	protected void onCancelled() {
		SearchCallback callback = (SearchCallback) callbackRef.get();
		if (callback != null) {
			callback.onSearchCancelled();
		}
	}

	protected void deliverResult(SearchResult result) {
		SearchCallback callback = (SearchCallback) callbackRef.get();
		if (callback != null) {
			callback.onResult(result);
		}
	}
}
