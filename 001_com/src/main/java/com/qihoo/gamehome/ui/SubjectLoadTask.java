/*
 * Loads one page of subjects for the popup in the background and appends it when done. Codes 0 and
 * 2 count as success and advance the offset by 30, and 2 also marks the last page. Other codes
 * return null, which appendSubjects ignores, and leave the offset unchanged.
 */
package com.qihoo.gamehome.ui;

import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.async.BackgroundTask;

import java.util.List;
import java.util.Map;

class SubjectLoadTask extends BackgroundTask {

	final SubjectListPopup popup;

	SubjectLoadTask(SubjectListPopup popup) {
		this.popup = popup;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadSubjects((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		applyResult((List) result);
	}

	protected List loadSubjects(Void... params) {
		String url = popup.buildUrl();
		Map response = HttpServerAgentImpl.getInstance().getMap(popup.context, url, 24);
		int error = (Integer) response.get("errorCodeKey");
		List subjects = null;
		if (error == 2 || error == 0) {
			subjects = (List) response.get("appListKey");
			if (error == 2) {
				popup.noMoreData = true;
			}
			popup.offset += 30;
		}
		return subjects;
	}

	protected void applyResult(List result) {
		popup.appendSubjects(result);
		// Cleared even after a failed load, so the next show() can try again.
		popup.loading = false;
	}
}
