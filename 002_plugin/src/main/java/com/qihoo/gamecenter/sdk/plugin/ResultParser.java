/*
 * Parses a request result string into JSON and shows a toast through PluginUtils when error_code
 * is nonzero. It then offers the content object as a string.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultParser implements ResultCallback2 {

	private String rawResult;
	private JSONObject json = null;

	private JSONObject getContentObject() {
		JSONObject contentObject = null;
		try {
			contentObject = json.getJSONObject("content");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return contentObject;
	}

	public final String getContent() {
		if (json != null) {
			JSONObject contentObject = getContentObject();
			if (contentObject != null) {
			    final String content = contentObject.toString();
	            String message = "network content = " + content;
	            Logger.debug();
				return content;
			}
		}
		return null;
	}

	@Override
	public void onResult(String result, Context context) {
		rawResult = result;
		try {
			// A parse failure is only printed and leaves json as it was, which is null until a
			// parse first succeeds; checkErrorCode and getContent then work on that value.
			json = new JSONObject(rawResult);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		checkErrorCode(json, context);

		String message = "networkResult = " + rawResult;
		Logger.debug();
		final String jsStr = (json != null) ? json.toString() : "null";
		String jsonMessage = "json = " + jsStr;
		Logger.debug();
	}
	
	public void checkErrorCode(JSONObject json, Context context) {
		try {
			if (null != json) {
				// A missing error_code throws and is caught, as does a missing error_msg when the
				// code is nonzero, so no toast is shown in those cases.
				final int errorCode = json.getInt("error_code");
				if (0 != errorCode) {
					final String errorMsg = json.getString("error_msg");
					PluginUtils.showToastForCode(context, errorCode, errorMsg,
							false);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
