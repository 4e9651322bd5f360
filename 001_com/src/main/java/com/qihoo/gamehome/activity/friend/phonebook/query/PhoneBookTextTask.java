/*
 * Fetches a text for one id over HTTP and hands it to the loader's callback. The background step
 * returns the raw response only when its data.status is 1. The post-execute step then parses
 * data.text out of that same response, so the JSON is parsed twice.
 */
package com.qihoo.gamehome.activity.friend.phonebook.query;

import android.text.TextUtils;

import com.qihoo.gamehome.async.BackgroundTask;
import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.utils.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

class PhoneBookTextTask extends BackgroundTask {

	final String qid;
	final TextCallback callback;
	final PhoneBookTextLoader owner;

	PhoneBookTextTask(PhoneBookTextLoader owner, String pages,
			TextCallback callback) {
		this.owner = owner;
		this.qid = pages;
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchText((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverText((String) result);
	}

	/**
	 * Any status other than 1 returns null, and deliverText reports a null response as null on
	 * the main thread.
	 */
	protected String fetchText(Void... params) {
		String result = null;
		// The id is appended to the configured URL exactly as it was passed to the loader.
		String url = AppConfig.inviteSmsUrl + qid;
		String response = HttpServerAgentImpl.getInstance().getStringWithParam(
				url, null);
		if (parseStatus(response) != 1) {
			result = null;
		} else {
			result = response;
		}
		return result;
	}

	private int parseStatus(String response) {
		// -100 marks an empty response and -101 a response whose JSON or data object could not be
		// read. A readable data object without a status yields 0. None of these equal 1, so each
		// ends in a null result.
		int status = -100;
		if (!TextUtils.isEmpty(response)) {
			status = -101;
			try {
				JSONObject result = new JSONObject(response);
				JSONObject data = result.getJSONObject("data");
				status = data.optInt("status", 0);
			} catch (JSONException e) {

			}
		}
		return status;
	}

	protected void deliverText(String response) {
		String text = null;
		if (TextUtils.isEmpty(response)) {
			owner.notifyCallback(callback, null);
		} else {
			try {
				JSONObject result = new JSONObject(response);
				JSONObject data = result.getJSONObject("data");
				// A missing text field gives an empty string, while a JSON failure leaves text
				// null. In both cases the value still goes to the callback.
				text = data.optString("text", "");
			} catch (JSONException e) {
			}
			owner.notifyCallback(callback, text);
		}
	}
}
