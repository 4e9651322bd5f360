/*
 * Background task that sends one game's play minutes to the wallet collect service and handles the
 * reply. fetchSubmitData reads the minutes and stores them on the owner along with a new random
 * signature, then builds a signed URL and fetches it with the auth token. onSubmitResult decrypts
 * the reply with that same stored signature, so the owner's fields must not change in between. It
 * then saves any wallet balance the reply returned, broadcasts when the first result has code 0,
 * and passes the list and balance to the callback.
 */
package com.qihoo.gamehome.wallet;

import android.content.Intent;

import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.async.BackgroundTask;
import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.http.HttpService;
import com.qihoo.gamehome.utils.AppConfig;
import com.qihoo.gamehome.utils.AppUtils;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

class GoldCoinSubmitTask extends BackgroundTask {
	final GoldCoinSubmitter owner;
	final boolean notifyFlag;
	final GoldCoinCallback callback;

	GoldCoinSubmitTask(GoldCoinSubmitter owner, boolean notifyFlag, GoldCoinCallback callback) {
		this.owner = owner;
		this.notifyFlag = notifyFlag;
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchSubmitData((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object response) {
		onSubmitResult((String) response);
	}
	
	protected String fetchSubmitData(Void... params) {
		String walletCollectUrl = AppConfig.walletCollectUrl;
		List<BasicNameValuePair> baseValueList = new ArrayList<BasicNameValuePair>();
		baseValueList.add(new BasicNameValuePair("nonce", AppUtils.generateRandomToken()));
		List<BasicNameValuePair> gameTimeArrayList = new ArrayList<BasicNameValuePair>();
		// getMoneyValue caps the minutes at 60. The same value later goes to parseList as the time
		// used for error items.
		owner.coinCount = MoneyUtils.getMoneyValue(owner.context, owner.coinKey);
		StringBuffer gameTimeParam = new StringBuffer();
		// Builds a one-entry JSON array such as [{"<coinKey>":"30"}], with the count written as a
		// string.
		gameTimeParam
				.append("[{\"")
				.append(owner.coinKey)
				.append("\":\"")
				.append(String.valueOf(owner.coinCount))
				.append("\"}]");
		gameTimeArrayList.add(new BasicNameValuePair("gametime", gameTimeParam
				.toString()));
		owner.signature = AppUtils.generateRandomId8();
		String paramJson = AppUtils.buildSignedUrl(walletCollectUrl, baseValueList,
				gameTimeArrayList, gameTimeArrayList, owner.signature);
		HttpService agent = HttpServerAgentImpl.getInstance();
		String response = agent.getStringWithParam(paramJson,
				AccountPrefs.getAuthToken(owner.context));
		return response;
	}

	protected void onSubmitResult(String response) {
		String jsonStr = AppUtils.decryptJson(response, owner.signature);
		GoldCoinJsonParser parser = new GoldCoinJsonParser(owner.context, jsonStr);
		List<ActionResult> list = parser.parseList(owner.coinCount, notifyFlag);
		int money = parser.getWallet();
		// getWallet returns -1 when no balance was read, and in that case the stored balance is
		// left as it was.
		if (money > -1) {
			MoneyUtils.setUserMoney(owner.context, money);
		}
		
		if(list != null && list.size() > 0) {
			// Only the first result decides whether the broadcast is sent.
			ActionResult result = list.get(0);
			if (result.code == 0) {
				Intent intent = new Intent();
			    intent.setAction("com.qihoo.gamehome.activity.TabPlayActivity");
			    owner.context.sendBroadcast(intent);
			}
		}
		
		if(callback != null) {
			callback.onGoldCoinResult(list, money);
		}
	}
}
