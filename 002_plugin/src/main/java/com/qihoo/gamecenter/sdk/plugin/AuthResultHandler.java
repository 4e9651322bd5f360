/*
 * Converts the content a login sub-step returns into one outcome on the owning LoginRequest: JSON
 * with "code" is posted as success wrapped as {"errno":0,"data":...}, JSON with "error_code" is
 * reported through handleError with that number, and anything else ends in handleError(null).
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class AuthResultHandler extends ResultParser {

	final LoginRequest request;

	AuthResultHandler(final LoginRequest parent) {
		request = parent;

	}
	@Override
	public final void onResult(final String resultString, final Context context) {
		super.onResult(resultString, context);

		boolean ret = true;
		String content = getContent();

		if (!TextUtils.isEmpty(content)) {
			String logMsg = "LoginReqToSdk auth result=" + content;
			Logger.debug();
			try {
				logMsg = "auth resultJson=" + content;
				Logger.debug();
				JSONObject obj = new JSONObject(content);
				if (obj.has("code")) {
					JSONObject rtJson = new JSONObject();
					rtJson.put("errno", 0);
					rtJson.put("data", obj);
					request.postResult(rtJson);
					ret = false;
				} else {
					if(obj.has("error_code")){
						JSONObject rtJson = new JSONObject();
						// getString coerces a numeric value, so {"error_code":5} and
						// {"error_code":"5"} both give errno 5, while "abc" throws
						// NumberFormatException and falls through to handleError(null).
						rtJson.put("errno", Integer.valueOf(obj.getString("error_code")));
						request.handleError(rtJson);
						ret = false;
					}else{
						ret = true;
					}
				}
			} catch (JSONException e) {
				ret = true;
				e.printStackTrace();
			}catch (NumberFormatException e) {
				ret = true;
				e.printStackTrace();
			}
		}
		if (ret) {
			request.handleError(null);
		}
	}

}
