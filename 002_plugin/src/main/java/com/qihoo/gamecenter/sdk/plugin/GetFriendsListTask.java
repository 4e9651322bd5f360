package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.protocols.IDispatcherCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取好友列表任务。
 */
final class GetFriendsListTask extends AsyncTask<Void, Void, String> {
	/**
	 * 获取好友列表调度器。
	 */
	final GetFriendsListDispatcher dispatcher;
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
	 *            获取好友列表调度器。
	 * @param intent
	 *            当前Intent。
	 * @param callback
	 *            回调接口。
	 */
	GetFriendsListTask(final GetFriendsListDispatcher dispatcher, final Intent intent,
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
		List<NameValue> sysMap = new ArrayList<NameValue>();
		sysMap.add(new NameValue("appid", intent.getStringExtra("app_key")));
		sysMap.add(new NameValue("nonce", PluginUtils.generateUuid()));
		sysMap.add(new NameValue("start", intent.getStringExtra("start")));
		sysMap.add(new NameValue("count", intent.getStringExtra("count")));

		List<NameValue> paramMap = new ArrayList<NameValue>();
		paramMap.add(new NameValue("access_token", intent
				.getStringExtra("access_token")));

		dispatcher.signature = PluginUtils.generateShortId();

		String url = PluginUtils.buildSignedUrl("http://relation.gamebox.example/friend/get?",
				sysMap, paramMap, paramMap, dispatcher.signature);

		String result = HttpImageAgentImpl.getInstance(dispatcher.context, "default").decode(url);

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
		String message = "GetFriendsListTask result is " + result;
		Logger.debug();
		if (callback != null) {
			if (result == null) {
				callback.onFinished(PluginUtils
						.buildErrorJson("http request exception"));
			} else {
				String finalResult = PluginUtils.decryptData(
						result, dispatcher.signature);
				finalResult = PluginUtils.addContactNicknames(dispatcher.context,
						finalResult);
				callback.onFinished(finalResult);
			}
		}
	}
}
