/*
 * Logs into the forum with the signed-in account and stores the forum cookies. doInBackground runs
 * doLogin, which fetches account info using the auth token and turns its JSON fields into form
 * parameters. doLogin then posts these to the forum login and saves the response's Set-Cookie
 * values through BbsCookies. onPostExecute passes the resulting Boolean to handleResult, which
 * calls one method of the optional callback.
 */
package com.qihoo.gamehome.activity.bbs;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.async.BackgroundTask;
import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.utils.prefs.BbsCookies;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AutoLoginTask extends BackgroundTask {

	private Context context;
	private LoginResultCallback callback;

	@Override
	protected Object doInBackground(Object... args) {
		return doLogin((Void[]) args);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((Boolean) result);
	}

	public AutoLoginTask(Context context, LoginResultCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	/**
	 * Returns FALSE when no info came back or any later step fails. It never returns null, so the
	 * unboxing in handleResult does not meet null.
	 */
	protected Boolean doLogin(Void... args) {
		String rawResult = fetchLoginInfo();
		if (rawResult == null) {
			return Boolean.FALSE;
		}
		if (loginWithInfo(rawResult)) {
			return Boolean.TRUE;
		} else {
			return Boolean.FALSE;
		}
	}

	/**
	 * A null callback simply drops the outcome.
	 */
	protected void handleResult(Boolean result) {
		if (result) {
			if (callback != null)
				callback.onLoginSuccess();
		} else {
			if (callback != null)
				callback.onLoginFailure();
		}
	}

	/**
	 * Returns null for an empty reply, or for one that is empty after trimming and unwrapping, and
	 * doLogin treats that as failure.
	 */
	private String fetchLoginInfo() {
		String rawResult = HttpServerAgentImpl.getInstance().getStringWithParam(
				"https://login.example/?o=sso&m=info&show_name_flag=1&from="
						+ "bbsdz",
				AccountPrefs.getAuthToken(context)
		);
		if (TextUtils.isEmpty(rawResult)) {
			return null;
		} else {
			rawResult = rawResult.trim();
			// the response may be wrapped in parentheses
			if (rawResult.startsWith("(") && rawResult.endsWith(")")) {
				// For example, ({"a":"1"}) becomes {"a":"1"}, while a reply of () becomes empty
				// and is rejected below.
				rawResult = rawResult.substring(1, rawResult.length() - 1);
			}
			if (TextUtils.isEmpty(rawResult)) {
				return null;
			}
			return rawResult;
		}
	}

	/**
	 * Fails when no parameters were parsed, the POST gave no response or the body read returned
	 * null. The body text is only checked for null and never inspected. Otherwise the result is
	 * whatever BbsCookies.setBbsCookies reports.
	 */
	private boolean loginWithInfo(String rawResult) {
		List<? extends NameValuePair> params = parseParams(rawResult);
		if (params != null) {
			String loginUrl = "https://forum.example/member.php?mod=logging&action=login&loginsubmit=yes"
					+ "&tj=gamecenter";
			HttpResponse response = HttpServerAgentImpl.getInstance().postRaw(params, loginUrl, null);
			if (response == null) {
				return false;
			}
			String result = HttpServerAgentImpl.getInstance().readBody(response);

			if (result != null) {
				String[] cookies = extractCookies(response);
				return (BbsCookies.setBbsCookies(context, cookies));
			}
		}
		return false;
	}

	/**
	 * Returns one slot per Set-Cookie header, in header order. A header with an empty value leaves
	 * its slot null, so callers can see null entries. With no such headers the array is empty, and
	 * it is null only if getHeaders returned null.
	 */
	public static String[] extractCookies(HttpResponse response) {
		String[] ret = null;
		Header[] headers = response.getHeaders("set-cookie");
		if (headers != null) {
			int count = headers.length;
			ret = new String[count];
			for (int i=0;i<count;i++) {
				Header h = headers[i];
				String cookie = h.getValue();
				if (!TextUtils.isEmpty(cookie)) {
					ret[i] = cookie;
				}
			}
		}
		return ret;
	}

	/**
	 * Turns every top-level JSON key with a non-empty value into a form pair, so {"u":"x","t":""}
	 * keeps only u=x. Returns null when parsing throws or the object has no keys, but an empty
	 * list when every value is empty.
	 */
	private List<? extends NameValuePair> parseParams(String rawResult) {
		List<NameValuePair> nameValuePairs = null;
		try {
			JSONObject obj = new JSONObject(rawResult);
			if (obj != null) {
				JSONArray names = obj.names();
				if (names != null) {
					int count = names.length();
					if (count > 0) {
						nameValuePairs = new ArrayList<NameValuePair>();
						for (int i=0; i<count; i++) {
							String key = String.valueOf(names.get(i));
							if(TextUtils.isEmpty(key)) {
								continue;
							}
							String value = obj.optString(key);
							if (!TextUtils.isEmpty(value)) {
								NameValuePair nvp = new BasicNameValuePair(key, value);
								nameValuePairs.add(nvp);
							}
						}
					}
				}
			}
		} catch (Exception ignore) {
		}
		return nameValuePairs;
	}


}
