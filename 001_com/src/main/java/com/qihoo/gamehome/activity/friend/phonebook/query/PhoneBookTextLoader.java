/*
 * Starts a text fetch for a non-empty id string and reports the result through a TextCallback. A
 * null or empty id is answered at once with null, and no task is started.
 */
package com.qihoo.gamehome.activity.friend.phonebook.query;

import android.content.Context;
import android.text.TextUtils;

public class PhoneBookTextLoader {
	public Context context = null;

	public PhoneBookTextLoader(Context context) {
		this.context = context;
	}

	public void loadText(String pages, TextCallback callback) {
		if (TextUtils.isEmpty(pages)) {
			notifyCallback(callback, null);
		} else {
			PhoneBookTextTask task = new PhoneBookTextTask(this, pages, callback);
			task.execute(new Void[0]);
		}
	}

	/**
	 * The loader and its task both use this, so a null callback is skipped in one place.
	 */
	void notifyCallback(TextCallback callback, String text) {
		if (callback != null) {
			callback.onResult(text);
		}
	}
}
