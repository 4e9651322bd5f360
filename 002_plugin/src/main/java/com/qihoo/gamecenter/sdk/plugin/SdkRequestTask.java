/*
 * Runs a login request: fetch builds the URL from the SdkSettings and the intent and sends it
 * through the agent's buildQuery, then the inherited onPostExecute passes the reply on.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;

public final class SdkRequestTask extends BaseRequestTask {

	private SdkSettings request;

	public SdkRequestTask(Context context, Intent intent, SdkSettings request) {
		super(context, intent);
		this.request = request;
	}

	@Override
	protected final String fetch() {
		final String url = LoginUrlBuilder.buildLoginUrlFromIntent(request,
				intent);
		return client.buildQuery(url);
	}

	@Override
	protected final String doInBackground(String... params) {
		return fetch();
	}
}
