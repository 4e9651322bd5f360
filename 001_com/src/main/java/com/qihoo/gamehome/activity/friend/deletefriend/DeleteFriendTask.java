/*
 * Background task that sends one delete request for the checked friends and reports success to an
 * OnDeleteResultListener. doInBackground builds a bracketed id list from the Notice items whose
 * unread flag is set, signs the request with a random value stored on the owning FriendDeleter,
 * and posts it. onPostExecute decrypts the reply with that same value, reads data.status and
 * treats only status 1 as success. A second task on the same FriendDeleter would overwrite the
 * value the first one needs for decryption.
 */
package com.qihoo.gamehome.activity.friend.deletefriend;

import android.text.TextUtils;

import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.accountcenter.login.LoginManager;
import com.qihoo.gamehome.accountcenter.login.ResultListener;
import com.qihoo.gamehome.async.BackgroundTask;
import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.model.Notice;
import com.qihoo.gamehome.utils.AppConfig;
import com.qihoo.gamehome.utils.AppUtils;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除好友后台任务。
 */
class DeleteFriendTask extends BackgroundTask {
	final FriendDeleter owner;
	final List friends;
	final OnDeleteResultListener callback;
	
	DeleteFriendTask(FriendDeleter owner, List friends, OnDeleteResultListener callback){
		this.owner = owner;
		this.friends = friends;
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return sendDeleteRequest((Void[]) params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		handleResult((String)result);
	}
	
	protected String sendDeleteRequest(Void... params) {
		String url = AppConfig.friendDeleteUrl;
		
		//"["+"1000002,1000019"+"]"
		StringBuffer qids = new StringBuffer();
		qids.append("[");
		
		for(int i = 0; i < friends.size(); i++) {
			Notice n = (Notice) friends.get(i);
			if(n != null && n.unread) {
				// A comma goes before every id except the first, which is detected by the buffer
				// holding only "[". Checked ids 5 and 9 give "[5,9]"; none checked gives "[]".
				// Null items are skipped.
				if(qids.length() > 1){
					qids.append(",");
				}
				qids.append(n.url);
			}
		}
		qids.append("]");

		//构造请求参数数组;
		List headers = new ArrayList();
		headers.add(new BasicNameValuePair("nonce", AppUtils.generateRandomToken()));
		
		List post = new ArrayList();
		post.add(new BasicNameValuePair("qids", qids.toString()));
		
		//请求加签
        owner.sign = AppUtils.generateRandomId8();
        
		List signedParams = AppUtils.buildSignedParams(url, headers, post, post, owner.sign);
		String signId = null;
		// Only a two-element result replaces the url and supplies signid; otherwise the unsigned
		// url is posted with a null signid.
		if(signedParams != null && 2 == signedParams.size()){
			url = ((BasicNameValuePair) signedParams.get(0)).getValue();
			signId = ((BasicNameValuePair) signedParams.get(1)).getValue();
		}
		ArrayList<NameValuePair> params3 = new ArrayList<NameValuePair>();
		params3.add(new BasicNameValuePair("signid", signId));
		return HttpServerAgentImpl.getInstance().postListWithType(params3, url, AccountPrefs.getAuthToken(owner.context));
	}

	private int parseStatus(String response) {
		// -100 marks an empty response, and -101 a body that is not JSON or lacks a data object. A
		// data object without status yields 0 from optInt. None of these equals 1, so each counts
		// as failure.
		int status = -100;
		if (TextUtils.isEmpty(response))
			return status;
		status = -101;
		try {
			JSONObject json = new JSONObject(response);
			json = json.getJSONObject("data");
			status = json.optInt("status");
		} catch (JSONException e) {
			// ignore
		}
		return status;
	}
	
	
	protected void handleResult(String jsonString){
		if (TextUtils.isEmpty(jsonString)) {
			if(callback != null) callback.onDeleteResult(false);
		} else {
			
			jsonString = AppUtils.decryptJson(jsonString, owner.sign);
			int status = parseStatus(jsonString);
			// With no callback, neither the callback nor the login listeners are notified, even on
			// success.
			if(callback != null) {
				boolean result = status == 1;
				// Runs before the callback and only on success. Each listener gets the qid of
				// every checked item in the list, with code 1.
				if(result && LoginManager.listeners != null && LoginManager.listeners.size() > 0){
					for(ResultListener l : (List<ResultListener>) LoginManager.listeners){
						ArrayList<String> qids = new ArrayList<String>();
						for(Notice f : (List<Notice>) friends){
							if(f != null && f.unread) qids.add(f.url);
						}
						l.onResult(qids, 1);
					}
				}
				
				callback.onDeleteResult(result);
			}
		}
	}

}
