/*
 * Parses the login reply: errno 0 stores "user" on the flow owner, adds save_pwd and two cookie
 * values and posts the object as success, any other errno goes to handleError with the reply, and
 * empty or malformed content goes to handleError(null). checkErrorCode toasts a non-zero
 * error_code only while no cookie is set.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆返回的数据进行解析
 */
final class LoginResultHandler extends ResultParser {

	final LoginRequest loginRequest;

	/**
	 * 登陆返回的数据进行解析
	 */
	LoginResultHandler(final LoginRequest parent) {
		loginRequest = parent;
	}


	@Override
	public final void onResult(final String resultString, final Context context) {
		super.onResult(resultString, context);

		boolean ret = true;
		String content = getContent();

		if (!TextUtils.isEmpty(content)) {
			ret = false;
			String logMsg = "LoginReqToSdk login result=" + content;
			Logger.debug();
			try {
				JSONObject jsonObject = new JSONObject(content);
				// A missing or non-integer errno yields -1, so such a reply is reported as an
				// error together with its JSON rather than as unparsable content.
				int errorNo = jsonObject.optInt("errno", -1);
				if(errorNo == 0){
					loginRequest.owner.response = jsonObject.optJSONObject("user");
					String[] cookieArray = CookieUtils.getCookieArray();
					if(loginRequest.accountInfo!=null){
						boolean isSavePwd = loginRequest.accountInfo.isEnabled();
						logMsg = "isSavePwd=" + String.valueOf(isSavePwd);
						Logger.debug();
						jsonObject.put("save_pwd", isSavePwd);
					}
					// q and t are added only when at least two cookie entries exist.
					if(null != cookieArray && cookieArray.length > 1){
						jsonObject.put("q", cookieArray[0]);
						jsonObject.put("t", cookieArray[1]);
					}
					loginRequest.postResult(jsonObject);
				}else{
					loginRequest.handleError(jsonObject);
				}
			} catch (JSONException e) {
				ret = true;
			}
		}

		if (ret) {
			loginRequest.handleError(null);
		}
	}

	@Override
	public final void checkErrorCode(JSONObject resultObj, Context mContext){
		if(resultObj!=null){
			try {
				int errCode = resultObj.getInt("error_code");
				if(errCode!=0){
					if(TextUtils.isEmpty(CookieUtils.getCookie())){
						// Passing true makes code 5 toast as well as codes 1 to 4; a missing
						// error_code throws JSONException above and shows nothing.
						PluginUtils.showToastForCode(mContext, errCode, resultObj.getString("error_msg"), true);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
