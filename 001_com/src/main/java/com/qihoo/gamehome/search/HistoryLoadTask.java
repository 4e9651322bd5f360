/*
 * Runs a history load as a BackgroundTask for a HistoryCallback held only weakly: onLoadStart
 * first, then loadHistory with the execute arguments, then onHistoryLoaded with that result. Each
 * step re-reads the reference and skips its call once the callback has been collected, so the task
 * holds no strong reference to its target.
 */
package com.qihoo.gamehome.search;

import com.qihoo.gamehome.async.BackgroundTask;

import java.lang.ref.WeakReference;
import java.util.List;

public class HistoryLoadTask extends BackgroundTask {

	private WeakReference callbackRef;

	@Override
	protected Object doInBackground(Object[ ] objParams)
	{
		return loadHistory((String[ ])objParams);
	}

	@Override
	protected void onPostExecute(Object objResult)
	{
		deliverHistory((List)objResult);
	}

	public HistoryLoadTask(WeakReference callbackRef) {
		this.callbackRef = callbackRef;
	}

	@Override
	protected void onPreExecute() {
		HistoryCallback callback = (HistoryCallback) callbackRef.get();
		if (callback != null) {
			callback.onLoadStart();
		}
	}

	protected List loadHistory(String... params) {
		HistoryCallback callback = (HistoryCallback) callbackRef.get();
		return callback != null ? callback.loadHistory(params) : null;
	}

	protected void deliverHistory(List history) {
		HistoryCallback callback = (HistoryCallback) callbackRef.get();
		if (callback != null) {
			callback.onHistoryLoaded(history);
		}
	}
}
