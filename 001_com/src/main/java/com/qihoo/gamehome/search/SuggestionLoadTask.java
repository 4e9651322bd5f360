/*
 * Runs a suggestion load as a BackgroundTask for a weakly held SuggestionCallback: onLoadStart,
 * then loadSuggestions with the execute arguments, then onSuggestionsLoaded with that list. Each
 * step re-reads the reference and skips its call once the callback has been collected, so the load
 * then returns null and nothing is delivered.
 */
package com.qihoo.gamehome.search;

import com.qihoo.gamehome.async.BackgroundTask;

import java.lang.ref.WeakReference;
import java.util.List;

public class SuggestionLoadTask extends BackgroundTask {

	private WeakReference callbackRef;

	@Override
	protected Object doInBackground(Object[ ] objParams)
	{
		return loadSuggestions((String[ ])objParams);
	}

	@Override
	protected void onPostExecute(Object objResult)
	{
		deliverSuggestions((List)objResult);
	}

	public SuggestionLoadTask(WeakReference callbackRef) {
		this.callbackRef = callbackRef;
	}

	@Override
	protected void onPreExecute() {
		SuggestionCallback callback = (SuggestionCallback) callbackRef.get();
		if (callback != null) {
			callback.onLoadStart();
		}
	}

	protected List loadSuggestions(String... params) {
		SuggestionCallback callback = (SuggestionCallback) callbackRef.get();
		return callback != null ? callback.loadSuggestions(params) : null;
	}

	protected void deliverSuggestions(List hints) {
		SuggestionCallback callback = (SuggestionCallback) callbackRef.get();
		if (callback != null) {
			callback.onSuggestionsLoaded(hints);
		}
	}
}
