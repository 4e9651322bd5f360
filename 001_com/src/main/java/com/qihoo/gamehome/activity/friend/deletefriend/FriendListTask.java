/*
 * Background task that fetches one page of the friend score list and feeds it into
 * FriendListActivity. The request carries the activity's current page as start, a count of 20 and
 * a random nonce. It is signed with a random value that the task keeps to decrypt the reply, and
 * the reply is parsed into a PagedList. On the main thread, a null result shows either the retry
 * footer or the no-data state depending on loadMore; otherwise the page is appended and the
 * footer, content and empty view are updated.
 */
package com.qihoo.gamehome.activity.friend.deletefriend;

import android.text.TextUtils;

import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.accountcenter.login.LoginManager;
import com.qihoo.gamehome.async.BackgroundTask;
import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.model.ModelParser;
import com.qihoo.gamehome.model.PagedList;
import com.qihoo.gamehome.utils.AppConfig;
import com.qihoo.gamehome.utils.AppUtils;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

class FriendListTask extends BackgroundTask {
	final FriendListActivity activity;
	final boolean loadMore;
    private String sign = "";

	FriendListTask(FriendListActivity activity, boolean loadMore){
		this.activity = activity;
		this.loadMore = loadMore;
	}

	@Override
	protected Object doInBackground(Object[] objects) {
		return fetchPage((Void[]) objects);
	}

	@Override
	protected void onPostExecute(Object result) {
		onPageLoaded((PagedList)result);
	}
	
	protected PagedList fetchPage(Void... params) {
		// loading is set here, on the background thread, and cleared in onPageLoaded on both the
		// null and non-null paths.
		activity.loading = true;
		PagedList model = null;
		String url = AppConfig.friendAllTimeScoreUrl;
		String appKey = LoginManager.readAppKey(activity.getApplicationContext(), activity.gamePackageName);
		
		List nvps = new ArrayList();
		nvps.add(new BasicNameValuePair("appid", appKey));
		nvps.add(new BasicNameValuePair("start", String.valueOf(activity.page)));
		nvps.add(new BasicNameValuePair("count", String.valueOf(20)));
		nvps.add(new BasicNameValuePair("nonce", AppUtils.generateRandomToken()));
		// The same sign value signs the url and later decrypts the response, so it is kept in a
		// field of this task.
		sign = AppUtils.generateRandomId8();

		url = AppUtils.buildSignedUrl(url, nvps, null, null, sign);
		String response = HttpServerAgentImpl.getInstance().getStringWithParam(url, AccountPrefs.getAuthToken(activity));
		// An empty response skips decryption and yields null, which onPageLoaded treats as a
		// failed load.
		if (!TextUtils.isEmpty(response)) {
            response = AppUtils.decryptJson(response, sign);
			model = ModelParser.parsePagedList(activity.getApplicationContext(), response);
		}
		return model;
	}
	
	protected void onPageLoaded(PagedList model){
		if(model == null){
			if(loadMore){
				activity.updateFooter(true, false);
			}else{
				activity.toggleBaseLayout(true);
			}
			activity.loading = false;
		}else{
			activity.toggleBaseLayout(false);
			// A total below the page size of 20 marks the list finished. For example, total 12
			// sets loadFinished and no further pages are requested.
			if(model.total < 20){
				activity.loadFinished = true;
			}
			activity.appendFriends(model.items);
			if(loadMore){
				activity.updateFooter(false, false);
			}else{
				activity.showContent();
			}
			if(activity.loadFinished){
				// When finished, this call goes through updateFooter's loadFinished branch, which
				// removes the footer once page is past 1.
				activity.updateFooter(false, false);
			}
			activity.updateEmptyView();
			activity.loading = false;
		}
	}
}
