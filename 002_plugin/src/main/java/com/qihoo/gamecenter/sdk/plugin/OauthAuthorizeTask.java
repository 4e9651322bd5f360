/*
 * Logs in through the bound account service and turns the outcome into the JSON passed to the
 * BaseHttpTask callback. buildRequest runs on the background thread: it calls authorize on the
 * service, saves the returned cookies, then fetches user info and reshapes it with parseResponse.
 * A null return means the callback is not called; this happens when no service is set or an
 * exception occurs.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * oauth授权
 */
public final class OauthAuthorizeTask extends BaseHttpTask
{
  private AccountService requestor;
  private SdkSettings account;
  private ParamBuilder parser;

  public OauthAuthorizeTask(Context context, Intent intent, SdkSettings account, AccountService service)
  {
    super(context, intent);
    this.account = account;
    this.requestor = service;
    // The parser is looked up by the in-SDK version from the intent and is used later for the user
    // info request.
    this.parser = HttpImageAgentImpl.getInstance(this.context, IntentUtils.getInsdkVersion(this.intent));
  }

  protected final String buildRequest()
  {
    if (this.requestor != null) {
      String packageName = this.context.getPackageName();
      String serverId = this.account.getGameId();
      String clientId = IntentUtils.getAppKey(this.intent);
      int userType = PackageUtils.getAccountType(serverId);
      String authData = LoginUrlBuilder.buildLoginUrlFromIntent(this.account, this.intent);
      String authDataPost = buildAuthorizePostData(this.account, this.intent);

      // authorize fills this two-slot array. Slot 1 carries the JSON body, and slot 0 is only
      // logged.
      String[] result = new String[2];
      try {
        int errno = this.requestor.authorize(packageName, serverId, clientId, userType, authData, authDataPost, result);

        String tmp = result[0] == null ? "null" : result[0];
        Logger.debug();
        tmp = result[1] == null ? "null" : result[1];
        Logger.debug();

        // On errno 0, the body may hold a qt field. Only a value containing ';' is split and
        // saved, so "a;b" becomes two cookies. A JSON error here is logged and the user info fetch
        // still runs.
        if (errno == 0) {
          String cookieJson = result[1];
          try {
            JSONObject cookieObject = new JSONObject(cookieJson);
            if (cookieObject.has("qt")) {
              String cookie = cookieObject.getString("qt");
              Logger.debug();
              if (!TextUtils.isEmpty(cookie) && cookie.indexOf(";") != -1) {
                CookieUtils.saveCookies(cookie.split(";"));
              }
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
          String errLog = "errno:" + errno;
          Logger.debug();

          String url = LoginUrlBuilder.buildUserInfoUrl(this.account, IntentUtils.getInsdkVersion(this.intent));
          String json = parseResponse(this.parser.buildQuery(url));
          return json;
        }
        // A nonzero errno returns the service's own body, or "{}" when slot 1 is null, so the
        // caller still gets a result.
        return result[1] == null ? "{}" : result[1];
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return null;
  }

  /**
   * Builds the authorize query with response_type=code, a version prefixed with Qhopensdk- and a
   * mid derived from the IMEI extra. Channel and IMEI fall back to "default" when the intent is
   * null.
   */
  private static String buildAuthorizePostData(SdkSettings account, Intent intent) {
    String appKey = IntentUtils.getAppKey(intent);
    String insdkVersion = IntentUtils.getInsdkVersion(intent);
    String channel = intent == null ? "default" : intent.getStringExtra("app_channel");
    String imei = intent == null ? "default" : intent.getStringExtra("app_imei");
    StringBuilder builder = new StringBuilder("https://auth.example/oauth2/authorize.json?client_id=" + appKey);
    builder.append("&response_type=").append("code");
    return builder.append("&redirect_uri=oob").append("&state=test_state111").append("&scope=basic")
        .append("&version=" + "Qhopensdk-".concat(insdkVersion)).append("&mid=" + MidUtils.fromImei(imei))
        .append("&DChannel=" + channel).append("&display=mobile.cli_v1")
        .append("&oauth2_login_type=" + SdkSettings.getSdkType()).toString();
  }

  /**
   * Expects {"content":{errno,errmsg,consume,data}} and flattens it to errno, errmsg, consume and
   * user. It adds save_pwd from the account, and q and t from the first two stored cookies when at
   * least two exist. A missing key ends in a JSONException and a null return.
   */
  private String parseResponse(String result) {
    JSONObject tmp = null;
    String resultString = null;
    try {
      JSONObject jsObject = new JSONObject(result);
      tmp = new JSONObject();
      JSONObject contentObject = jsObject.getJSONObject("content");
      int errno = contentObject.getInt("errno");
      String errmsg = contentObject.getString("errmsg");
      int consume = contentObject.getInt("consume");
      JSONObject dataObj = contentObject.getJSONObject("data");

      tmp.put("errno", errno);
      tmp.put("errmsg", errmsg);
      tmp.put("consume", consume);
      tmp.put("user", dataObj);

      if (this.account != null) {
        boolean isSavePwd = this.account.isEnabled();
        Logger.debug();

        tmp.put("save_pwd", isSavePwd);
      }
      String[] cookie = CookieUtils.getCookieArray();
      if ((cookie != null) && (cookie.length > 1)) {
        tmp.put("q", cookie[0]);
        tmp.put("t", cookie[1]);
      }

      String json = "jsonRes=" + tmp;
      Logger.debug();

      resultString = tmp.toString();
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return resultString;
  }

  protected final Object doInBackground(Object[] params) {
    return buildRequest();
  }
}
