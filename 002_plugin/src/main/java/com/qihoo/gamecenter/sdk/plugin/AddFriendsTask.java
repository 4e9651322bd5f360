/*
 * Runs one signed add-friend request in the background and hands the outcome to an
 * IDispatcherCallback on the main thread. doInBackground builds the appid and nonce pairs and the
 * access token pair from the intent. It stores a fresh short id on the dispatcher as its signature
 * and sends the signed URL through the default agent. onPostExecute then either reports a fixed
 * error JSON or decrypts the reply with that same signature, so the signature must be written
 * before the request and read back only after it.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.ArrayList;
import java.util.List;
import org.apache.http.message.BasicNameValuePair;

/**
 * 添加新好友请求任务。
 */
final class AddFriendsTask extends AsyncTask<Void, Void, String> {
	/**
	 * 添加新好友调度器。
	 */
	final AddFriendsDispatcher dispatcher;
	/**
	 * 当前Intent。
	 */
	final Intent intent;
	/**
	 * 调度器接口。
	 */
	final IDispatcherCallback callback;

	/**
	 * 构造函数。
	 * 
	 * @param dispatcher
	 *            添加新好友调度器。
	 * @param intent
	 *            当前Intent。
	 * @param callback
	 *            回调接口。
	 */
	AddFriendsTask(final AddFriendsDispatcher dispatcher, final Intent intent,
			final IDispatcherCallback callback) {
		this.dispatcher = dispatcher;
		this.intent = intent;
		this.callback = callback;
	}

	/**
	 * 在execute(Params... params)中执行。
	 * 
	 * @param params
	 *            参数数组
	 * @return 包含执行结果的json对象字符串
	 */
	@Override
	protected final String doInBackground(final Void... params) {
		// The appid value comes from the intent's app_key extra, and a missing extra puts a null
		// value in the pair.
		List<BasicNameValuePair> sysMap = new ArrayList<BasicNameValuePair>();
		sysMap.add(new BasicNameValuePair("appid", intent.getStringExtra("app_key")));
		sysMap.add(new BasicNameValuePair("nonce", PluginUtils.generateUuid()));

		List<BasicNameValuePair> paramMap = new ArrayList<BasicNameValuePair>();
		paramMap.add(new BasicNameValuePair("access_token", intent
				.getStringExtra("access_token")));

		dispatcher.signature = PluginUtils.generateShortId();

		String url = PluginUtils.buildSignedUrl("http://relation.gamebox.example/user/login?",
				sysMap, paramMap, paramMap, dispatcher.signature);

		String result = HttpImageAgentImpl.getInstance(dispatcher.context,
				"default").decode(url);

		return result;
	}

	/**
	 * 请求完成后回调。
	 * 
	 * @param result
	 *            包含执行结果的json对象字符串
	 */
	@Override
	protected final void onPostExecute(final String result) {
		String message = "AddFriendsTask result is " + result;
		Logger.debug();
		if (callback != null) {
			// A null result is taken as a failed request, so the callback still gets a JSON error
			// rather than null.
			if (result == null) {
				callback.onFinished(PluginUtils
						.buildErrorJson("http request exception"));
			} else {
				String finalResult = PluginUtils.decryptData(
						result, dispatcher.signature);

				callback.onFinished(finalResult);
			}
		}
	}
}
