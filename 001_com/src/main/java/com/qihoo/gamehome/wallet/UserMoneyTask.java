/*
 * Background task that queries the wallet show service and hands the reply to its owner.
 * fetchMoney stores a new random sign on the owner, builds a signed URL with only a nonce, and
 * fetches it with the auth token. onMoneyLoaded has the owner parse the reply using that sign,
 * then reports the money and lastGiftTime the owner read.
 */
package com.qihoo.gamehome.wallet;

import com.qihoo.gamehome.async.BackgroundTask;
import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.http.HttpService;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.utils.AppConfig;
import com.qihoo.gamehome.utils.AppUtils;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

class UserMoneyTask extends BackgroundTask {
	final UserMoneyQuery owner;
	final MoneyCallback callback;

	UserMoneyTask(UserMoneyQuery owner, MoneyCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return fetchMoney((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object response) {
		onMoneyLoaded((String) response);
	}
	
	protected String fetchMoney(Void... params) {
		String walletShowUrl = AppConfig.walletShowUrl;
		List<BasicNameValuePair> baseValueList = new ArrayList<BasicNameValuePair>();
		baseValueList.add(new BasicNameValuePair("nonce", AppUtils.generateRandomToken()));
		owner.sign = AppUtils.generateRandomId8();
		String paramJson = AppUtils.buildSignedUrl(walletShowUrl, baseValueList, null,
				null, owner.sign);
		HttpService agent = HttpServerAgentImpl.getInstance();
		String response = agent.getStringWithParam(paramJson,
				AccountPrefs.getAuthToken(owner.context));
		return response;
	}

	protected void onMoneyLoaded(String response) {
		// Without a callback the reply is not parsed, so the stored balance is not updated either.
		if(callback != null) {
			owner.parseMoneyJson(response);
			callback.onMoneyResult(owner.money, owner.lastGiftTime);
		}
	}
}
