/*
 * Fetches one page of up to 20 replies for a topic in the background and reports it to a listener
 * on the main thread. requestReplies sends a signed GET with the topic id, start offset and page
 * size, and stores a fresh signature on the loader. onResponse decrypts the body with that
 * signature, reads data.status, and parses data into reply items only when the status is 1.
 */
package com.qihoo.gamehome.activity.topic.topicinfo.reply;

import android.text.TextUtils;

import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.async.BackgroundTask;
import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.http.HttpService;
import com.qihoo.gamehome.model.ModelParser;
import com.qihoo.gamehome.utils.AppConfig;
import com.qihoo.gamehome.utils.AppUtils;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ReplyLoadTask extends BackgroundTask {

	final ReplyLoader loader;
	final String topicId;
	final int start;
	final ReplyLoadListener listener;

	ReplyLoadTask(ReplyLoader loader, String topicId, 
			int startPosition, ReplyLoadListener listener) {
		this.loader = loader;
		this.topicId = topicId;
		this.start = startPosition;
		this.listener = listener;
	}
	
	@Override
	protected Object doInBackground(Object... parms) {
		return requestReplies((Void[])parms);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResponse((String) result);
	}

	protected String requestReplies(Void... parms) {
		String apiUrl = AppConfig.voiceCommentUrl;
		
		List authParams = new ArrayList();
		authParams.add(new BasicNameValuePair("nonce", AppUtils.generateRandomToken()));
		
		List apiParams = new ArrayList();
		apiParams.add(new BasicNameValuePair("tid", topicId));
		apiParams.add(new BasicNameValuePair("start", String.valueOf(start)));
		apiParams
				.add(new BasicNameValuePair("count", String.valueOf(20)));
		// onResponse decrypts with whatever signature is on the loader when the response arrives,
		// so it has to be the one written here.
		loader.signature = AppUtils.generateRandomId8();

		String uri = AppUtils.buildSignedUrl(apiUrl,
				authParams, apiParams, apiParams, loader.signature);
		HttpService serverAgent = HttpServerAgentImpl.getInstance();
		String token = AccountPrefs.getAuthToken(loader.context);
		return serverAgent.getStringWithParam(uri, token);
	}

	// -100: no response, -101: response could not be parsed
	private int parseStatus(final String jsonStr) {
		int status = -100;
		if (!TextUtils.isEmpty(jsonStr)) {
			status = -101;
			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				// optInt yields 0 when status is absent, and onResponse treats that like any other
				// failure status.
				status = jsonObj.getJSONObject("data").optInt("status");
			} catch (JSONException e) {
			}
		}
		return status;
	}
	
	private void notifyResult(ReplyLoadListener listener, 
			List items, boolean isEmpty, boolean isDeleted) {
		if (listener != null) {
			listener.onRepliesLoaded(items, isEmpty, isDeleted);
		}
	}

	protected void onResponse(String jsonStr) {
		List items = null;
		
		// With no body, the listener gets null items and both flags false.
		if (TextUtils.isEmpty(jsonStr)) {
			notifyResult(listener, items, false, false);
			return;
		}
		
		jsonStr = AppUtils.decryptJson(jsonStr, loader.signature);
		
		try {
			int errorCode = parseStatus(jsonStr);
			// Worked case: status 2 reports needDelete true, while any other value other than 1
			// (such as 0 or -101) reports false. Items stay null either way.
			if (errorCode != 1) {
				errorCode = (errorCode == 2 ? 1 : 0);
				notifyResult(listener, items, false, errorCode != 0);
				return;
			}

			JSONObject jsonObj = new JSONObject(jsonStr);
			JSONObject data = jsonObj.getJSONObject("data");
			items = ModelParser.parseReplies(loader.context, data);
		} catch (JSONException e) {
			notifyResult(listener, items, false, false);
			return;
		}

		boolean isEmpty = false;
		// Null items from the parser leave isEmpty false.
		if (items != null) {
			int size = items.size();
			// The page size is 20, so a full page of 20 reports isEmpty false and a short page of
			// 13 reports true.
			isEmpty = size < 20;
		}
		notifyResult(listener, items, isEmpty, false);
	}
}
