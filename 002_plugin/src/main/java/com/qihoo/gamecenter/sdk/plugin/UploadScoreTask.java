/*
 * Uploads a game score and passes the decrypted reply to the caller's callback. The score comes
 * from the intent's scroe extra, and app_key and access_token come from the same intent. The
 * signing key generated in doInBackground is kept on the dispatcher for onPostExecute.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.ArrayList;
import java.util.List;
import org.apache.http.message.BasicNameValuePair;

/**
 * 异步请求任务同步排行榜
 */
final class UploadScoreTask extends AsyncTask
{
  final Intent intent;
  final IDispatcherCallback callback;
  final UploadScoreDispatcher owner;

  UploadScoreTask(UploadScoreDispatcher owner, Intent intent, IDispatcherCallback callback)
  {
    this.owner = owner;
    this.intent = intent;
    this.callback = callback;
  }

  protected final Object doInBackground(Object[] params) {
    String url = "https://api.example/rank/up?";
    List unEncodeParams = new ArrayList();
    unEncodeParams.add(new BasicNameValuePair("appid", this.intent.getStringExtra("app_key")));
    unEncodeParams.add(new BasicNameValuePair("nonce", PluginUtils.generateUuid()));

    List encodeParams = new ArrayList();
    encodeParams.add(new BasicNameValuePair("score", this.intent.getStringExtra("scroe")));
    encodeParams.add(new BasicNameValuePair("access_token", this.intent.getStringExtra("access_token")));
    // Stored before the request so onPostExecute decrypts with the key that signed it.
    this.owner.sign = PluginUtils.generateShortId();
    url = PluginUtils.buildSignedUrl(url, unEncodeParams, encodeParams, encodeParams, this.owner.sign);
    String result = HttpImageAgentImpl.getInstance(this.owner.context, "default").decode(url);
    return result;
  }

  protected final void onPostExecute(Object resultObject)
  {
    String result = (String)resultObject;
    String json = "UploadGameScore result is " + result;
    Logger.debug();

    if (this.callback != null) {
      // A null result means the HTTP call failed and is reported as "http request exception". If
      // there is no callback, nothing is reported.
      if (result == null) {
        String errJson = PluginUtils.buildErrorJson("http request exception");
        this.callback.onFinished(errJson);
      } else {
        String respJson = PluginUtils.decryptData(result, this.owner.sign);
        this.callback.onFinished(respJson);
      }
    }
  }
}
