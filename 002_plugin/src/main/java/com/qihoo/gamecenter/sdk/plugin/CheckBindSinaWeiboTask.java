/*
 * Checks whether the user's weibo account is bound, and if it is not, starts the bind page and
 * lets BindResultCallback report the answer later. doInBackground signs a request carrying the
 * access token and qids, and it stores a fresh short id on the dispatcher for onPostExecute to
 * decrypt with. onPostExecute sends a bound result straight to the callback with any bindurl
 * removed. For an unbound result it registers a BindResultCallback with ActivityCallbackManager,
 * passes that callback's id in the intent, and leaves the final answer to it.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.protocols.ActivityCallbackManager;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.apache.http.message.BasicNameValuePair;

/**
 * 检查新浪微博绑定情况的任务。
 */
final class CheckBindSinaWeiboTask extends AsyncTask<Void, Void, String> {
    
    /**
     * 检查新浪微博绑定情况调度器。
     */
	final CheckBindSinaWeiboDispatcher dispatcher;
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
	 *            检查新浪微博绑定情况调度器。
	 * @param intent
	 *            当前Intent。
	 * @param callback
	 *            回调接口。
	 */
	CheckBindSinaWeiboTask(final CheckBindSinaWeiboDispatcher dispatcher, final Intent intent,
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
		// The app key and a random nonce go in the system list, and the token and qids go in the
		// parameter list.
		List<BasicNameValuePair> sysMap = new ArrayList<BasicNameValuePair>();
		sysMap.add(new BasicNameValuePair("appid", intent.getStringExtra("app_key")));
		sysMap.add(new BasicNameValuePair("nonce", PluginUtils.generateUuid()));

		List<BasicNameValuePair> paramMap = new ArrayList<BasicNameValuePair>();
		paramMap.add(new BasicNameValuePair("access_token", intent
				.getStringExtra("access_token")));
		paramMap.add(new BasicNameValuePair("qids", intent
				.getStringExtra("qids")));

		dispatcher.signature = PluginUtils.generateShortId();

		String url = PluginUtils.buildSignedUrl("http://relation.gamebox.example/sinaweibo/gettoken?",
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
		String message = "CheckBindSinaWeiboTask check result is " + result;
		Logger.debug();
		if (callback != null) {
			if (result == null) {
				callback.onFinished(PluginUtils
						.buildErrorJson("http request exception"));
			} else {
				String finalResult = PluginUtils.decryptData(
						result, dispatcher.signature);

				// Any of these failures lands in the catch, which passes the decrypted text on
				// unchanged: a parse error, a missing errno, data or status, or a missing bindurl
				// when the account is unbound.
				try {
                    final JSONObject json = new JSONObject(finalResult);
                    final int errno = json.getInt("errno");
                    if (0 == errno) {
                        JSONObject data = json.getJSONObject("data");
                        // Status 1 means bound, and any other integer takes the bind-page branch.
                        // For example, {"errno":0,"data":{"status":0,"bindurl":"..."}} opens the
                        // bind page.
                        final String status = data.getInt("status") == 1 ? "true" : "false";
                        if ("true".equals(status)) {
                            // The bind URL is removed so the bound answer carries only the status
                            // and the other data fields.
                            if (data.has("bindurl")) {
                                data.remove("bindurl");
                            }

                            callback.onFinished(json.toString());
                        } else {
                            // Not bound yet: open the bind page with the returned bind url.
                            BindResultCallback callback4Bind = new BindResultCallback(CheckBindSinaWeiboTask.this);
                            String insdkVer = intent.getStringExtra("insdk_version");
                            String mBindSinaWeiboUrl = data.getString("bindurl");
                            Intent bindIntent = new Intent();
                            bindIntent.setClassName(dispatcher.context.getPackageName(), "com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity");
                            bindIntent.putExtra("insdk_version", insdkVer);
                            bindIntent.putExtra("weibo_bind_url", mBindSinaWeiboUrl);
                            bindIntent.putExtra("function_code", 29);
                            bindIntent.putExtra("screen_orientation", 
                                    this.intent.getBooleanExtra("screen_orientation", false));
                            // The id ties the activity's later result to callback4Bind, which
                            // builds the final status JSON, so this task's own callback is not
                            // called on this path.
                            long callbackId = ActivityCallbackManager.addCallback(callback4Bind);
                            bindIntent.putExtra("callback_id", callbackId);
                            dispatcher.context.startActivity(bindIntent);
                        }
                    } else {
                        // A nonzero errno is forwarded as the decrypted text without any change.
                        callback.onFinished(finalResult);
                    }
                } catch (Exception jsonException) {
                    callback.onFinished(finalResult);
                }

			}
		}
	}

    /**
     * Builds {"errno":0,"errmsg":"ok","data":{"status":1}} for true and the same with status 0 for
     * false. The hand-written string is used only if building the JSONObject throws.
     */
    protected static String buildBindResult(final boolean bind) {
        String result;
        try {
            final JSONObject json = new JSONObject();
            json.put("errno", 0);
            json.put("errmsg", "ok");
            final JSONObject dataJson = new JSONObject();
            dataJson.put("status", bind ? 1 : 0);
            json.put("data", dataJson);
            result = json.toString();
        } catch (Exception e) {
            result = "{error:0, errmsg:\"ok\", data:{status:\"" + (bind ? 
                    Integer.toString(1) : 
                        Integer.toString(0)) 
                        + "\"}}";
        }
        return result;
    }

}
