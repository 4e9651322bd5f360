/*
 * Loads one page of a user's feed in the background and reports it to a ResultListener.
 * doInBackground builds the query, draws a fresh random value into lastLoadedSign, signs the URL
 * with it and fetches the raw response using the stored auth token. onPostExecute passes that
 * string to handleResult, which decrypts it with the same lastLoadedSign, checks the status,
 * parses the entries, URL-decodes their content and reads the end flag. The sign field is the
 * state shared between the two phases, so the decrypt must use the value from this task's own
 * request.
 */
package com.qihoo.gamehome.activity.userprofile;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamehome.async.BackgroundTask;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.accountcenter.login.LoginManager;
import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.model.FeedEntry;
import com.qihoo.gamehome.model.ModelParser;
import com.qihoo.gamehome.utils.AppConfig;
import com.qihoo.gamehome.utils.AppUtils;
import org.apache.http.message.BasicNameValuePair;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户动态列表的后台任务
 */
public class GetUserFeedTask extends BackgroundTask {
	private final String TAG = "GetUserFeedTask";
	private final Context context;
	private final String uid;

	// 本次请求的签名，用于解析响应
	private String lastLoadedSign = "";


	/**
	 * Offset of the first entry requested; it is fixed at construction, so each page needs its own
	 * task.
	 */
	private int start = 0;
	private boolean endReached = false;

	private final ResultListener callback;

	public GetUserFeedTask(String uid, Context context, ResultListener callback,  int start) {
		this.uid = uid;
		this.context = context;
		this.callback = callback;
		this.start = start;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return doInBackground((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object response) {
		handleResult((String) response);
	}

	protected String doInBackground(Void... params) {
		String url = AppConfig.userFeedUrl;
		String appId = LoginManager.readAppKey(context,
				context.getPackageName());
		String nonce = AppUtils.generateRandomToken();

		List<BasicNameValuePair> paramsDic = new ArrayList<BasicNameValuePair>();
		paramsDic.add(new BasicNameValuePair("appid", appId));
		paramsDic.add(new BasicNameValuePair("uid", uid));
		paramsDic.add(new BasicNameValuePair("start", String.valueOf(start)));
		// Page size is fixed at 20 entries per request.
		paramsDic.add(new BasicNameValuePair("count", String.valueOf(20)));
		paramsDic.add(new BasicNameValuePair("nonce", nonce));


		// 生成本次请求的签名
		lastLoadedSign = AppUtils.generateRandomId8();

		url = AppUtils.buildSignedUrl(url, paramsDic, null, null, lastLoadedSign);

		return HttpServerAgentImpl.getInstance().getStringWithParam(url,
				AccountPrefs.getAuthToken(context));
	}

	/**
	 * 解析状态值
	 * 
	 * @param response
	 *            响应的JSON串
	 * @return 状态值
	 */
	private int parseStatus(String response) {
		// -100 marks an empty response and -101 a body that is not the expected JSON; a missing
		// status key reads as 0 through optInt, the same value as success.
		int status = -100;
		if (!TextUtils.isEmpty(response)) {
			status = -101;
			try {
				JSONObject dataObject = new JSONObject(response);
				JSONObject toppicObject = dataObject.getJSONObject("data");

				status = toppicObject.optInt("status");
			} catch (JSONException e) {
			}
		}
		return status;
	}

	/**
	 * 解析"已经到底"标识符
	 * 
	 * @param response
	 *            响应的JSON串
	 * @return 是否已经到底
	 */
	private boolean parseEndState(String response) {
		// Reset first so that a failed parse reports not-at-end; only end_state 1 counts as the
		// end.
		endReached = false;
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject dataObject = new JSONObject(response);
				JSONObject toppicObject = dataObject.getJSONObject("data");

				int innerProp = toppicObject.optInt("end_state");
				endReached = (innerProp == 1);
			} catch (JSONException e) {
			}
		}
		return endReached;
	}

	protected void handleResult(String response) {
		// 失败
		if (TextUtils.isEmpty(response)) {
			notifyResult(null, false);
		}
		// 成功
		else {
			// 解析
			String json = AppUtils.decryptJson(response, lastLoadedSign);

			// 状态值
			int returnStatus = parseStatus(json);
			if (returnStatus == 0) {
				List<FeedEntry> data = ModelParser
						.parseFeeds(json);
				if (json != null) {
					for (FeedEntry item : data) {
						if (item != null) {
							item.content = URLDecoder.decode(item.content);
						}
					}
				}
				// "已经到底"标识符
				parseEndState(json);
				// endReached here is the field that parseEndState just set; that method's return
				// value is not used.
				notifyResult(data, endReached);
			} else {
				notifyResult(null, false);
			}
		}
	}

	private void notifyResult(List<FeedEntry> data, boolean endReached) {
		if (this.callback != null) {
			this.callback.onResult(data, endReached);
		}
	}
}
