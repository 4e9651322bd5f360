/*
 * Reads the device contacts as a JSON string off the main thread, using the dispatcher's context,
 * and hands that string to the callback unchanged.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

/**
 * 获取联系人信息任务。
 */
final class GetContactContentTask extends AsyncTask<Void, Void, String> {
	/**
	 * 获取联系人信息调度器。
	 */
	final GetContactContentDispatcher dispatcher;
	/**
	 * 调度器接口。
	 */
	final IDispatcherCallback callback;

	/**
	 * 构造函数。
	 * 
	 * @param dispatcher
	 *            获取联系人信息调度器。
	 * @param callback
	 *            调度器接口。
	 */
	GetContactContentTask(final GetContactContentDispatcher dispatcher,
			final IDispatcherCallback callback) {
		this.dispatcher = dispatcher;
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
		String json = PluginUtils.getContactsJson(dispatcher.context);
		return json;
	}

	/**
	 * 请求完成后回调。
	 * 
	 * @param result
	 *            包含执行结果的json对象字符串
	 */
	@Override
	protected final void onPostExecute(final String result) {
		String message = "GetContactContentTask result is " + result;
		Logger.debug();
		// There is no null check on the result here, so whatever getContactsJson returned, null
		// included, goes straight to the callback. Nothing is sent when the callback is null.
		if (callback != null) {
			callback.onFinished(result);
		}
	}

}
