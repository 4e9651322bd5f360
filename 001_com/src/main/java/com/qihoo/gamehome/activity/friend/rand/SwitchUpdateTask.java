/*
 * Sends a new switch value for a game and returns the state it leads to: 1 after a successful
 * "on", 2 after a successful "off", 0 otherwise. Like the query task, it signs the nonce, app key
 * and switch parameters with a fresh id from generateRandomId8. It sends the auth token and
 * decrypts the reply with that id. Success needs errno 0 and data.status equal to the string "1".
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

public class SwitchUpdateTask extends BackgroundTask {
	private String timestamp = "";
	private Context context = null;
	private String switchValue = "";
	private String gameId;

	@Override
	protected Object doInBackground(Object[] args) {
		return submitSwitch((Void[]) args);
	}

	public SwitchUpdateTask(Context context, String gameId, String switchValue) {
		this.context = context;
		this.gameId = gameId;
		this.switchValue = switchValue;
	}

	protected Integer submitSwitch(Void... args) {
		String url = AppConfig.setVisibleUrl;
		String appid = LoginManager.readAppKey(context, gameId);
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		params.add(new BasicNameValuePair("nonce", AppUtils.generateRandomToken()));
		params.add(new BasicNameValuePair("appid", appid));
		params.add(new BasicNameValuePair("switch", switchValue));

		// The same id signs the URL and later decrypts the reply, so it is generated once per
		// request.
		timestamp = AppUtils.generateRandomId8();

		url = AppUtils.buildSignedUrl(url, params,
				null, null, timestamp);
		String authToken = AccountPrefs.getAuthToken(context);
		String mStr = HttpServerAgentImpl.getInstance().getStringWithParam(url,
				authToken);

		if (TextUtils.isEmpty(mStr)) {
			return 0;
		} else {
			String content = AppUtils.decryptJson(mStr,
					timestamp);

			try {
				JSONObject jsonObject = new JSONObject(content);
				int errno = jsonObject.optInt("errno");
				if (errno == 0) {
					JSONObject data = jsonObject.optJSONObject("data");
					if (data != null) {
						String status = data.optString("status");

						// Any switchValue other than "on" maps to 2, so a successful "off" yields
						// 2, which updateSwitch draws as off.
						if (status.equals("1")) {
							return switchValue.equals("on") ? 1
									: 2;
						}
					}
				}

			} catch (JSONException e) {
				return 0;
			}
			// Reached for a non-zero errno, missing data or any status but "1"; callers treat 0 as
			// failure and keep the old state.
			return 0;
		}
	}
}
