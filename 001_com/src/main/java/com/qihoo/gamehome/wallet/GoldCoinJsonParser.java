/*
 * Turns the JSON reply to a gold-coin submission into a list of ActionResult items and records the
 * wallet balance. Empty input, unparsable JSON or an unknown top-level errno each give a single
 * item with code -11; a top-level errno of -10 gives a single item with code -10. Otherwise it
 * builds one item per entry in data.list. For each entry whose own errno is 0, it also saves the
 * entry's timeleft minutes through MoneyUtils.saveMoney. getWallet returns -1 until a parse reads
 * count.wallet.
 */
package com.qihoo.gamehome.wallet;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoldCoinJsonParser {
	private String json = null;
	private Context context = null;
	private String tag = "ParseSubmitGoldCoinJson";
	private int wallet = -1;

	public GoldCoinJsonParser(Context context, String json) {
		this.json = json;
		this.context = context;
	}

	
	public int getWallet() {
		return wallet;
	}
	
	public List parseList(int minutes, boolean isCanNotify) {
		List<ActionResult> ret = new ArrayList<ActionResult>();
		// dfTime is the submitted minutes in milliseconds and is the time on every error item, for
		// example 30 minutes gives 1,800,000.
		long dfTime = MoneyUtils.minutesToMillis(minutes);
		if (TextUtils.isEmpty(json)) {
			ActionResult result = new ActionResult(this, -11, "", "", 0, dfTime);
			ret.add(result);
			return ret;
		}

		try {
			JSONObject json = new JSONObject(this.json);
			int errno = json.optInt("errno");
			String errmsg = json.optString("errmsg");

			if (errno == 0) {
				JSONObject dataJson = json.optJSONObject("data");
				JSONArray list = dataJson.optJSONArray("list");
				// Uses getJSONObject, so a missing "count" throws JSONException before the loop
				// and the result is a single -11 item.
				JSONObject countJson = dataJson.getJSONObject("count");
				wallet = countJson.optInt("wallet");
				for (int i = 0; i < list.length(); i++) {
					JSONObject obj = list.getJSONObject(i);
					String pname = obj.optString("pname");
					int tradegold = obj.optInt("tradegold");
					int timeleft = obj.optInt("timeleft");
					int pErrno = obj.optInt("errno");
					String pErrmsg = obj.optString("errmsg");

					if (pErrno == 0) {
						// A successful entry carries the server's timeleft instead of the
						// submitted minutes.
						long parsedMoneyTime = MoneyUtils.minutesToMillis(timeleft);
						
						MoneyUtils.saveMoney(context, pname, timeleft, isCanNotify);
						ActionResult result = new ActionResult(this, errno,
								errmsg, pname, tradegold, parsedMoneyTime);
						ret.add(result);
					} else {
						ActionResult result = new ActionResult(this, pErrno,
								pErrmsg, pname, tradegold, dfTime);
						ret.add(result);
					}
				}

			} else if (errno == -10) {
				ActionResult result = new ActionResult(this, -10, errmsg, "", 0,
						dfTime);
				ret.add(result);
			} else {
				ActionResult result = new ActionResult(this, -11, errmsg, "", 0,
						dfTime);
				ret.add(result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ActionResult result = new ActionResult(this, -11, e.getMessage(), "", 0,
					dfTime);
			ret.add(result);
		}

		return ret;
	}
}
