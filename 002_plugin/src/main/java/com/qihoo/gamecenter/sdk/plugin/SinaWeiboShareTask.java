/*
 * Posts share content and returns the decrypted reply to the caller's callback. doInBackground
 * builds a signed URL from the intent's app_key, weibo_content and access_token, using a fresh key
 * kept on the dispatcher. onPostExecute decrypts the response with that same key.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.ArrayList;
import java.util.List;
import org.apache.http.message.BasicNameValuePair;

/**
 * 新浪分享异步请求任务
 */
final class SinaWeiboShareTask extends AsyncTask
{
  final Intent intent;
  final IDispatcherCallback callback;
  final SinaWeiboShareDispatcher owner;

  SinaWeiboShareTask(SinaWeiboShareDispatcher owner, Intent intent, IDispatcherCallback callback)
  {
    this.owner = owner;
    this.intent = intent;
    this.callback = callback;
  }

  protected final Object doInBackground(Object[] params) {
    String url = "https://api.example/sinaweibo/share?";
    List unEncodeParams = new ArrayList();
    unEncodeParams.add(new BasicNameValuePair("appid", this.intent.getStringExtra("app_key")));
    unEncodeParams.add(new BasicNameValuePair("nonce", PluginUtils.generateUuid()));

    List encodeParams = new ArrayList();
    encodeParams.add(new BasicNameValuePair("content", this.intent.getStringExtra("weibo_content")));
    encodeParams.add(new BasicNameValuePair("access_token", this.intent.getStringExtra("access_token")));
    // Stored before the request because onPostExecute reads it back from the dispatcher to decrypt
    // the response.
    this.owner.sign = PluginUtils.generateShortId();
    url = PluginUtils.buildSignedUrl(url, unEncodeParams, encodeParams, encodeParams, this.owner.sign);
    String result = HttpImageAgentImpl.getInstance(this.owner.context, "default").decode(url);
    return result;
  }

  protected final void onPostExecute(Object resultObject)
  {
    String result = (String)resultObject;
    String json = "SinaWeiboShare result is " + result;
    Logger.debug();

    // A null result from the HTTP call becomes an "http request exception" error JSON. With no
    // callback, nothing is reported.
    if (this.callback != null)
      if (result == null) {
        String errJson = PluginUtils.buildErrorJson("http request exception");
        this.callback.onFinished(errJson);
      } else {
        String respJson = PluginUtils.decryptData(result, this.owner.sign);
        this.callback.onFinished(respJson);
      }
  }
}
