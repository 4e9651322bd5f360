/*
 * Base for background requests. The constructor picks the agent for the intent's insdk version,
 * doInBackground returns whatever fetch yields (null here, which subclasses override), and
 * onPostExecute passes that string and the context to a ResultCallback2.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

public class BaseRequestTask extends AsyncTask<String, Void, String> {

	protected Context context;
	protected Intent intent;
	protected ParamBuilder client;
	protected ResultCallback2 callback;

	public BaseRequestTask(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;

		final String insdkVersion = IntentUtils.getInsdkVersion(intent);
		client = HttpImageAgentImpl.getInstance(this.context, insdkVersion);
	}

	protected String fetch() {
		return null;
	}

	@Override
	protected String doInBackground(String... params) {
		return fetch();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		callback.onResult(result, context);
	}
	
	/**
	 * A null argument keeps the previous callback, and a callback must be set before the result
	 * arrives.
	 */
	public final void executeWithCallback(ResultCallback2 callback, String... params) {
		if (null != callback) {
			this.callback = callback;
		}
		this.execute(params);
	}

}
