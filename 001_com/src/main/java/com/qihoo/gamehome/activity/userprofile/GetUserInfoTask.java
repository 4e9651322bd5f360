/*
 * Fetches profile data for uid as seen by visitorUid. The background step signs the request with a
 * new random lastSign, sends it with the stored auth token, decrypts a non-empty reply with that
 * same value and parses it into a TaskSlot; an empty reply yields null. The main-thread step runs
 * the base onPostExecute, then hands the TaskSlot, null included, to the callback with the flag
 * always true.
 */
package com.qihoo.gamehome.activity.userprofile;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamehome.async.BackgroundTask;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.model.ModelParser;
import com.qihoo.gamehome.model.TaskSlot;
import com.qihoo.gamehome.utils.AppConfig;
import com.qihoo.gamehome.utils.AppUtils;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取个人信息相关数据的后台任务.
 */
public class GetUserInfoTask extends BackgroundTask {
	private final String TAG = "GetUserInfoTask";
	private final Context context;
	private final String uid;
	private String visitorUid;
	// 本次请求的签名，用于解析响应
	private String lastSign = "";

	private final ResultListener callback;

	public GetUserInfoTask(Context context, String visitorUid, String uid, ResultListener callback) {
		this.context = context;
		this.uid = uid;
		this.visitorUid = visitorUid;
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return doInBackground((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object response) {
		// Casts the generic result to TaskSlot so the typed overload below runs, rather than this
		// method calling itself.
		onPostExecute((TaskSlot) response);
	}

	protected TaskSlot doInBackground(Void... params) {
		String url = AppConfig.userInfoUrl;
		List<BasicNameValuePair> paramsDic = new ArrayList<BasicNameValuePair>();
		paramsDic.add(new BasicNameValuePair("uid", uid));
		paramsDic.add(new BasicNameValuePair("visitor_uid",visitorUid));

		lastSign = AppUtils.generateRandomId8();
		url = AppUtils.buildSignedUrl(url, paramsDic, null, null, lastSign);
		String response = HttpServerAgentImpl.getInstance().getStringWithParam(
				url, AccountPrefs.getAuthToken(context));
		// Decrypt and parse happen here on the background thread, unlike GetUserFeedTask, which
		// does them in onPostExecute.
		if (!TextUtils.isEmpty(response)) {
			String json = AppUtils.decryptJson(response, lastSign);
			TaskSlot result = ModelParser.parseUserInfo(context, json);
			return result;
		}
		return null;
	}

	protected void onPostExecute(TaskSlot response) {
		super.onPostExecute(response);
		onUserInfoLoaded(response);
	}

	protected void onUserInfoLoaded(TaskSlot response) {
			callback.onResult(response, true);
	}

}
