/*
 * Sends a batch friend invite for the phones in the request intent and returns the decrypted
 * server reply to the original callback. A key is generated on each call and stored on the
 * SmsInviteDispatcher, so onPostExecute decrypts with the same key that signed the request.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import org.apache.http.message.BasicNameValuePair;

final class InviteFriendBatchTask extends AsyncTask
{
  final InviteCallback owner;

  InviteFriendBatchTask(InviteCallback owner)
  {
    this.owner = owner;
  }

  protected final Object doInBackground(Object[] params)
  {
    // appid and a fresh nonce go into the first list, and phones and access_token go into the
    // second.
    String url = "https://api.example/friend/batchinvite?";
    List unEncodeParams = new ArrayList();
    unEncodeParams.add(new BasicNameValuePair("appid", owner.intent.getStringExtra("app_key")));
    unEncodeParams.add(new BasicNameValuePair("nonce", PluginUtils.generateUuid()));

    List encodeParams = new ArrayList();
    encodeParams.add(new BasicNameValuePair("phones", owner.intent.getStringExtra("phones")));
    encodeParams.add(new BasicNameValuePair("access_token", owner.intent.getStringExtra("access_token")));
    owner.invite.signKey = PluginUtils.generateShortId();
    url = PluginUtils.buildSignedUrl(url, unEncodeParams, encodeParams, encodeParams, owner.invite.signKey);
    String result = HttpImageAgentImpl.getInstance(owner.invite.context, "default").decode(url);
    return result;
  }

  protected final void onPostExecute(Object resultString)
  {
    String result = (String)resultString;
    String log = "InviteFriendBatchTask result is " + result;
    Logger.debug();

    // A null result means the request failed and is reported as an "http request exception" error.
    // Without a callback, the result is dropped.
    if (owner.callback != null)
      if (result == null) {
        String errJson = PluginUtils.buildErrorJson("http request exception");
        owner.callback.onFinished(errJson);
      } else {
        String respJson = PluginUtils.decryptData(result, owner.invite.signKey);
        owner.callback.onFinished(respJson);
      }
  }
}
