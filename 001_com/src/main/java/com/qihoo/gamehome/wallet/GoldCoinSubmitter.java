/*
 * Holds the context and game key for a submission and starts a GoldCoinSubmitTask. The task writes
 * coinCount and signature back into these fields and reads them again when the reply arrives.
 */
package com.qihoo.gamehome.wallet;

import android.content.Context;

public class GoldCoinSubmitter {
	private final String tag = "gamehome.SubmitGoldCoin";
	Context context = null;
	String coinKey = "";
	String signature = "";
	int coinCount = 0;

	public GoldCoinSubmitter(Context context, String coinKey) {
		this.context = context;
		this.coinKey = coinKey;
	}

	public void submitGold(GoldCoinCallback callback, boolean notify) {
		new GoldCoinSubmitTask(this, notify, callback).execute(new Void[0]);
	}
}
