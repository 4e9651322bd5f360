/*
 * Fetches Friend entries from a signed remote URL on a background thread and parses them into a
 * ListResult. The request carries a random nonce and the app key stored for appId. The timestamp
 * used to sign the URL is kept in a field, because the same value is needed to decrypt the
 * response. An empty response, a nonzero errno, a missing data array or unparseable JSON all yield
 * a ListResult with null items and hasMore false.
 */
package com.qihoo.gamehome.async;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.accountcenter.login.LoginManager;
import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.model.Friend;
import com.qihoo.gamehome.utils.AppConfig;
import com.qihoo.gamehome.utils.AppUtils;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteListLoader extends BackgroundTask {
	
	private Context context = null;
	private String timestamp = "";
	private String appId = null;
	
	public RemoteListLoader(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return loadRemoteList((Void[]) params);
	}
	
	protected ListResult loadRemoteList(Void... params) {
		ListResult result = new ListResult();
		String url = AppConfig.randFriendUrl;
		
		String appKey = LoginManager.readAppKey(context, appId);
		
		List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
		paramList.add(new BasicNameValuePair("nonce", AppUtils.generateRandomToken()));
		paramList.add(new BasicNameValuePair("appid", appKey));
		// A new value is generated on each call and must stay unchanged between signing here and
		// decryption at the decryptJson call below.
		timestamp = AppUtils.generateRandomId8();
		String requestUrl = AppUtils.buildSignedUrl(url, paramList, null, null, timestamp);
		
		String cryptReturn = HttpServerAgentImpl.getInstance().getStringWithParam(requestUrl, AccountPrefs.getAuthToken(context));
		if (!TextUtils.isEmpty(cryptReturn)) {
			String rawReturn = AppUtils.decryptJson(cryptReturn, timestamp);
			try {
				JSONObject jsonReturn = new JSONObject(rawReturn);
				if (jsonReturn.optInt("errno") == 0) {
					JSONArray arr = jsonReturn.optJSONArray("data");
					if (arr != null) {
						// An empty array starts as no more; for example, 5 entries with none
						// marked nomore give hasMore true.
						boolean hasMore = arr.length() > 0;
						List<Friend> list = new ArrayList<Friend>();
						for (int i = 0; i < arr.length(); i++) {
							JSONObject json = arr.getJSONObject(i);
							// hasMore becomes false when any entry carries nomore = 1.
							int nomore = json.optInt("nomore", 0);
							if (nomore == 1) {
								hasMore = false;
							}
							// Entries are kept in server order, including the one that carries
							// nomore.
							Friend f = Friend.fromContactJson(context, json);
							list.add(f);
						}
						result.hasMore = hasMore;
						result.items = list;
					}
				}
				
			} catch (JSONException e) {
				// ignore
			}
		}
		
		return result;
	}
}
