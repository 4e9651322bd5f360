/*
 * Runs a TaskCallback's request as a background task and passes the resulting map to its deliver,
 * holding the callback only softly. Each hook re-reads the reference, so once the callback is
 * reclaimed, request yields null and deliver or finish is skipped.
 */
package com.qihoo.gamehome.async;

import java.lang.ref.SoftReference;
import java.util.Map;

public class SoftCallbackTask extends BackgroundTask {

	private SoftReference ref;
	
	public SoftCallbackTask(SoftReference ref) {
		this.ref = ref;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return request(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliver((Map) result);
	}

	/**
	 * Cancellation calls finish in place of deliver.
	 */
	@Override
	protected void onCancelled() {
		TaskCallback tc = (TaskCallback) ref.get();
		if (tc != null) {
			tc.finish();
		}
	}
	
	protected Map request(Object... params) {
		TaskCallback tc = (TaskCallback) ref.get();
		return tc == null ? null : tc.request(params);
	}
	
	protected void deliver(Map result) {
		TaskCallback tc = (TaskCallback) ref.get();
		if (tc != null) {
			tc.deliver(result);
		}
	}

}
