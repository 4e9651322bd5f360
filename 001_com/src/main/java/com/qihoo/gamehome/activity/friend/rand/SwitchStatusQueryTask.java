/*
 * Asks the server for a game's switch state and returns 1 for "on", 2 for "off" and 0 for anything
 * else. The request carries a random nonce and the game's app key. It is signed with a fresh id
 * from generateRandomId8 and sent with the stored auth token. The reply is decrypted with that
 * same id before its JSON is read.
 */
package com.qihoo.gamehome.activity.friend.rand;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.accountcenter.login.LoginManager;
import com.qihoo.gamehome.async.BackgroundTask;
import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.utils.AppConfig;
import com.qihoo.gamehome.utils.AppUtils;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchStatusQueryTask extends BackgroundTask {
	private String timestamp = "";
	private Context context = null;
	private String gameId;

	@Override
	protected Object doInBackground(Object[] args) {
		return queryStatus((Void[]) args);
	}

	public SwitchStatusQueryTask(Context context, String gameId) {
		this.context = context;
		this.gameId = gameId;
	}

	protected Integer queryStatus(Void... args) {
		String url = AppConfig.friendVisibleUrl;
		String appid = LoginManager.readAppKey(context, gameId);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("nonce", AppUtils.generateRandomToken()));
		params.add(new BasicNameValuePair("appid", appid));

		// Kept in a field so the value the URL was signed with is the one passed to decryptJson.
		timestamp = AppUtils.generateRandomId8();
		String checkUrl = AppUtils
				.buildSignedUrl(url, params, null, null, timestamp);
		String authToken = AccountPrefs.getAuthToken(context);
		String responseString = HttpServerAgentImpl.getInstance()
				.getStringWithParam(checkUrl, authToken);
		// An empty response, non-zero errno, missing data, a status other than "on" or "off", and
		// bad JSON all give 0.
		int result = 0;
		if (TextUtils.isEmpty(responseString)) {
			return 0;
		} else {
			String content = AppUtils.decryptJson(
					responseString, timestamp);
			try {
				JSONObject jsonObject = new JSONObject(content);
				int errno = jsonObject.optInt("errno");
				if (errno == 0) {
					JSONObject data = jsonObject.optJSONObject("data");
					if (data != null) {
						String status = data.optString("status");
						if (status.equals("off")) {
							result = 2;
						} else if (status.equals("on")) {
							result = 1;
						}
					}
				}

			} catch (JSONException e) {
				result = 0;
			}
			return result;
		}
	}
}
