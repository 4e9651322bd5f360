/*
 * Runs one friend-message page request for a FriendMessageLoader. doInBackground builds a signed
 * request for start and 20 items and returns the raw reply, and onPostExecute passes it to
 * handleResponse. handleResponse decrypts the reply with the task's own key and checks errno
 * through the loader. It then either reports the error with a null list or lets the loader parse
 * and deliver the page.
 */
package com.qihoo.gamehome.activity.lookmessage.lfriendmsg;

import com.qihoo.gamehome.async.BackgroundTask;
import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.supports.stats.UrlBuilder;
import com.qihoo.gamehome.utils.AppConfig;
import com.qihoo.gamehome.utils.AppUtils;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

class FriendMessageFetchTask extends BackgroundTask {
	final FriendMessageLoader owner;
	final int start;
	final FriendMessageCallback callback;
	private String signature;
	
	FriendMessageFetchTask(FriendMessageLoader owner, int start,
			FriendMessageCallback listener) {
		this.owner = owner;
		this.start = start;
		this.callback = listener;
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return fetchMessages((Void[])params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		handleResponse((String)result);
	}
	
	protected String fetchMessages(Void... params) {
		String url = AppConfig.chatListUrl;
		String start = String.valueOf(this.start);
		List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
		paramList.add(new BasicNameValuePair("start", start));
		paramList.add(new BasicNameValuePair("count", String.valueOf(20)));
		boolean isEvoke = owner.firstLoad;
		// firstLoad is read and cleared on the shared loader, so device parameters are sent only
		// with that loader's first request.
		if (owner.firstLoad) {
			owner.firstLoad = false;
			UrlBuilder.appendDeviceParams(owner.context, paramList);
		}
		// The key is kept on this task as well as the shared loader. handleResponse decrypts with
		// this task's own key, so another request cannot replace it.
		signature = AppUtils.generateRandomId8();
		owner.signature = signature;
		url = AppUtils.buildSignedUrl(url, paramList, null, null, signature);

		String response = HttpServerAgentImpl.getInstance().getStringWithParam(url,
						  AccountPrefs.getAuthToken(owner.context));
		return response;
	}
	
	protected void handleResponse(String response) {
		if (null != callback) {
			response = AppUtils.decryptJson(response, signature);
			// An empty reply gives -100 and unreadable JSON gives -101; both are passed on as
			// errors with no list and a false flag.
			int errno = owner.parseErrno(response);
			if (0 != errno) {
				callback.onMessagesLoaded(errno, null, false);
			} else {
				owner.parseMessages(response, callback);
			}
		}
	}
}
