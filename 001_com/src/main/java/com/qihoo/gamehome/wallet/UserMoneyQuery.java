/*
 * Fetches the user's wallet balance and last gift time. loadUserMoney starts a UserMoneyTask,
 * which sets sign before its request and afterwards calls parseMoneyJson. That method starts from
 * the stored balance as a fallback. When the decrypted reply has errno 0, it takes the reply's
 * wallet value and saves it.
 */
package com.qihoo.gamehome.wallet;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamehome.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserMoneyQuery {
	String sign = null;
	private String tag = "GetUserTotalMoneyTask";
	int money = 0;
	long lastGiftTime = 0;
	Context context = null;

	public UserMoneyQuery(Context context) {
		this.context = context;
	}

	public void loadUserMoney(MoneyCallback callback) {
		new UserMoneyTask(this, callback).execute(new Void[0]);
	}

	// called by UserMoneyTask once the response has arrived
	String parseMoneyJson(String response) {
		// Resets the fields so an empty or failed reply reports a gift time of 0 and the stored
		// balance.
		lastGiftTime = 0;
		money = MoneyUtils.getUserMoney(context);
		if(TextUtils.isEmpty(response)) {
			return String.valueOf(money);
		}
		
		String responseJson = AppUtils.decryptJson(response, sign);
		try {
			JSONObject json = new JSONObject(responseJson);
			int errno = json.optInt("errno");
			if (errno == 0) {
				JSONObject dataJson = json.getJSONObject("data");
				if (dataJson != null) {
					money = dataJson.optInt("wallet");
					lastGiftTime = dataJson.optLong("lastgifttime");
					MoneyUtils.setUserMoney(context, money);
				}
			}
		} catch (JSONException e) {
		}

		return String.valueOf(money);
	}
}
