/*
 * Builds the Intents for the SDK's login, phone-binding, nickname and app-list screens, and keeps
 * the logged-in account in AccountPrefs. saveLoginInfo copies the token and user fields from a
 * login reply into preferences and sets is_login, and clearLoginInfo resets them; both this reset
 * and onLoginSuccess send the "login_msg" broadcast. requestBindStatus runs a phone-bind intent
 * through Matrix and passes the reply to BindStatusCallback, which notifies the static listeners
 * registered here. Several builders take the app key from a package's manifest meta-data through
 * readAppKey.
 */
package com.qihoo.gamehome.accountcenter.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo.gamecenter.R;
import com.qihoo.gamecenter.sdk.buildin.Matrix;
import com.qihoo.gamecenter.sdk.buildin.activity.ContainerActivity;
import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.accountcenter.NickNameActivity;
import com.qihoo.gamehome.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager
{
  /**
   * Shared by all callers and iterated by BindStatusCallback after a successful bind check; a
   * listener added twice is called twice, and removeListener drops one occurrence.
   */
  public static List listeners = new ArrayList();
  
  public static void addListener(ResultListener listener)
  {
    listeners.add(listener);
  }
  
  /**
   * Resets every key that saveLoginInfo writes, plus auto_login and user_input_name, to empty or
   * false, then broadcasts "login_msg".
   */
  public static void clearLoginInfo(Context context)
  {
    AccountPrefs.putString2(context, "q", "");
    AccountPrefs.putString2(context, "t", "");
    AccountPrefs.putString2(context, "username", "");
    AccountPrefs.putString2(context, "nickname", "");
    AccountPrefs.putString2(context, "head_pic", "");
    AccountPrefs.putString2(context, "qid", "");
    AccountPrefs.putBoolean2(context, "save_pwd", false);
    AccountPrefs.putBoolean2(context, "auto_login", false);
    AccountPrefs.putString2(context, "user_input_name", "");
    AccountPrefs.putString2(context, "loginemail", "");
    AccountPrefs.putBoolean2(context, "is_login", false);
    context.sendBroadcast(new Intent("login_msg"));
  }
  
  /**
   * Returns null for a null context or empty packageName; otherwise the app key may be "" or null
   * when readAppKey finds no package or no meta-data key.
   */
  public static Intent createAppInfoIntent(Context context, String packageName)
  {
    Intent intent;
    if ((context != null) && (!TextUtils.isEmpty(packageName)))
    {
      intent = new Intent();
      intent.putExtra("function_code", 16);
      intent.putExtra("app_key", readAppKey(context, packageName));
      intent.putExtra("access_token", "");
    }
    else
    {
      intent = null;
    }
    return intent;
  }
  
  public static Intent createDefaultIntent()
  {
    Intent intent = new Intent();
    intent.putExtra("function_code", 36);
    return intent;
  }
  
  /**
   * Uses the same function code 16 as createAppInfoIntent, but takes the key directly and adds
   * paging extras start "0" and count "1000" as strings; an empty key gives null.
   */
  public static Intent createListIntent(String appKey)
  {
    Intent intent;
    if (TextUtils.isEmpty(appKey))
    {
      intent = null;
    }
    else
    {
      intent = new Intent();
      intent.putExtra("function_code", 16);
      intent.putExtra("app_key", appKey);
      intent.putExtra("access_token", "");
      intent.putExtra("start", "0");
      intent.putExtra("count", "1000");
    }
    return intent;
  }
  
  /**
   * clientId is added only when non-empty; the device id comes from AppUtils and the SDK version,
   * app version, app key and channel come from Matrix.
   */
  public static Intent createLoginIntent(Context context, String clientId, boolean transparentBackground, boolean silentAutoLogin)
  {
    Intent intent = new Intent(context, ContainerActivity.class);
    intent.putExtra("screen_orientation", false);
    intent.putExtra("login_bg_transparent", transparentBackground);
    if (!TextUtils.isEmpty(clientId)) {
      intent.putExtra("client_id", clientId);
    }
    intent.putExtra("response_type", "code");
    intent.putExtra("app_imei", AppUtils.getDeviceId4(context));
    intent.putExtra("insdk_version", Matrix.getVersion(context));
    intent.putExtra("app_version", Matrix.getAppVersionName(context));
    intent.putExtra("app_key", Matrix.getAppKey(context));
    intent.putExtra("app_channel", Matrix.getChannel());
    intent.putExtra("function_code", 1);
    intent.putExtra("autologin_silent", silentAutoLogin);
    intent.putExtra("login_from", "mpc_yxhezi_and_center");
    intent.putExtra("not_in_game", true);
    return intent;
  }
  
  /**
   * Unlike createLoginIntent, it first stores auto_login as false, always asks for a transparent
   * background, uses function code 14, records the caller's loginFrom and sends no
   * autologin_silent extra.
   */
  public static Intent createLoginIntentFrom(Context context, String clientId, String loginFrom)
  {
    AccountPrefs.putBoolean2(context, "auto_login", false);
    Intent intent = new Intent(context, ContainerActivity.class);
    intent.putExtra("screen_orientation", false);
    intent.putExtra("login_bg_transparent", true);
    if (!TextUtils.isEmpty(clientId)) {
      intent.putExtra("client_id", clientId);
    }
    intent.putExtra("response_type", "code");
    intent.putExtra("app_imei", AppUtils.getDeviceId4(context));
    intent.putExtra("insdk_version", Matrix.getVersion(context));
    intent.putExtra("app_version", Matrix.getAppVersionName(context));
    intent.putExtra("app_key", Matrix.getAppKey(context));
    intent.putExtra("app_channel", Matrix.getChannel());
    intent.putExtra("function_code", 14);
    intent.putExtra("login_from", loginFrom);
    intent.putExtra("not_in_game", true);
    return intent;
  }
  
  /**
   * Returns null for an empty packageName; the suggestion goes under the extra key "nike_like".
   */
  public static Intent createNickNameIntent(Context context, String packageName, String nickNameLike)
  {
    Intent intent;
    if (TextUtils.isEmpty(packageName))
    {
      intent = null;
    }
    else
    {
      intent = new Intent();
      intent.putExtra("app_key", readAppKey(context, packageName));
      intent.putExtra("access_token", "");
      intent.putExtra("screen_orientation", false);
      intent.putExtra("function_code", 25);
      intent.putExtra("nike_like", nickNameLike);
    }
    return intent;
  }
  
  /**
   * phones, qid and sms are put only when non-empty, so requestBindStatus, which passes empty
   * phones and sms, sends only the qid.
   */
  public static Intent createPhoneBindIntent(Context context, String packageName, String phones, String qid, String sms)
  {
    Intent intent = new Intent();
    intent.putExtra("function_code", 19);
    intent.putExtra("app_key", readAppKey(context, packageName));
    if (!TextUtils.isEmpty(phones)) {
      intent.putExtra("phones", phones);
    }
    if (!TextUtils.isEmpty(qid)) {
      intent.putExtra("qid", qid);
    }
    if (!TextUtils.isEmpty(sms)) {
      intent.putExtra("sms", sms);
    }
    intent.putExtra("screen_orientation", false);
    intent.putExtra("access_token", "");
    return intent;
  }
  
  public static String getNickname(Context context)
  {
    return AccountPrefs.getString2(context, "nickname");
  }
  
  /**
   * Only clears is_login; the stored token, qid and nickname remain, unlike clearLoginInfo.
   */
  public static void markLoggedOut(Context context)
  {
    AccountPrefs.putBoolean2(context, "is_login", false);
  }
  
  public static void onLoginSuccess(Context context, String loginJson, boolean paramBoolean)
  {
    // Saving comes first so the nickname and qid read below belong to this login; if the JSON is
    // rejected they keep their earlier values.
    saveLoginInfo(context, loginJson);
    if (!AccountPrefs.getBoolean2(context, "auto_login", false))
    {
      String nickname = getNickname(context);
      String welcomeText;
      if (nickname.equals("")) {
        welcomeText = context.getString(R.string.user_login_success) + "\uff0c" + context.getString(R.string.user_login_welcome);
      } else {
        welcomeText = nickname + "\uff0c" + context.getString(R.string.user_login_welcome);
      }
    }
    // Per-account key, e.g. qid "123" gives "123show_nickname_activity"; the default is true, so
    // an empty nickname opens the nickname screen until false is stored under this key.
    String nicknameKey = AccountPrefs.getString2(context, "qid") + "show_nickname_activity";
    if ((AccountPrefs.getBoolean2(context, nicknameKey, true)) && (getNickname(context).equals("")))
    {
      AccountPrefs.putBoolean2(context, nicknameKey, true);
      // context must be an Activity here, because it is cast to start NickNameActivity with
      // request code 100 and, below, to reach GameHomeApplication.
      Activity activity = (Activity)context;
      Intent intent = new Intent(context, NickNameActivity.class);
      intent.putExtra("extra_page_flag", "page_login");
      activity.startActivityForResult(intent, 100);
    }
    if (context != null)
    {
      Activity activity = (Activity)context;
      if (activity != null)
      {
        GameHomeApplication application = (GameHomeApplication)activity.getApplication();
        if (application != null) {
          application.getGames();
        }
      }
    }
    // Ends with the same "login_msg" broadcast as clearLoginInfo, so one action covers both login
    // and logout.
    AccountPrefs.putBoolean2(context, "is_click_logout", false);
    context.sendBroadcast(new Intent("login_msg"));
  }
  
  /**
   * Returns null for an empty package name and "" when the package is not found. Otherwise it
   * returns the QIHOO_SDK_APPKEY meta-data value, which may be null.
   */
  public static String readAppKey(Context context, String packageName)
  {
    String appKey;
    if (TextUtils.isEmpty(packageName))
    {
      appKey = null;
    }
    else
    {
      appKey = "";
      try
      {
        // the app key is read from the meta-data of the given package
        Context packageContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
        Bundle metaData = packageContext.getPackageManager().getApplicationInfo(packageContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
        if (metaData != null) {
          appKey = metaData.getString("QIHOO_SDK_APPKEY");
        }
      }
      catch (PackageManager.NameNotFoundException e) {}
    }
    return appKey;
  }
  
  public static void removeListener(ResultListener listener)
  {
    listeners.remove(listener);
  }
  
  public static void requestBindStatus(Context context, String qid, ActionCallback callback)
  {
    // The app key is read from the "com.qihoo.gamecenter" package, and Matrix.execute hands the
    // reply string to BindStatusCallback.onFinished.
    Matrix.execute(context, createPhoneBindIntent(context, "com.qihoo.gamecenter", "", qid, ""), new BindStatusCallback(callback, qid, context));
  }
  
  /**
   * Null or empty input is ignored. A missing errno reads as 0 and counts as success, and missing
   * string fields are stored as "". Every field is read before any write, so a missing "user"
   * object throws inside the try, is swallowed by the catch-all, and leaves the stored account
   * unchanged.
   */
  public static void saveLoginInfo(Context context, String loginJson)
  {
    if (!TextUtils.isEmpty(loginJson))
    {
      try
      {
        JSONObject json = new JSONObject(loginJson);
        if (json.optInt("errno") == 0)
        {
          String q = json.optString("q");
          String t = json.optString("t");
          boolean savePwd = json.optBoolean("save_pwd");
          JSONObject user = json.optJSONObject("user");
          String username = user.optString("username");
          String nickname = user.optString("nickname");
          String headPic = user.optString("head_pic");
          String qid = user.optString("qid");
          String loginEmail = user.optString("loginemail");
          AccountPrefs.putString2(context, "q", q);
          AccountPrefs.putString2(context, "t", t);
          AccountPrefs.putString2(context, "username", username);
          AccountPrefs.putString2(context, "nickname", nickname);
          AccountPrefs.putString2(context, "head_pic", headPic);
          AccountPrefs.putString2(context, "qid", qid);
          AccountPrefs.putBoolean2(context, "save_pwd", savePwd);
          AccountPrefs.putString2(context, "loginemail", loginEmail);
          // is_login is set only after all account fields are stored.
          AccountPrefs.putBoolean2(context, "is_login", true);
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
      catch (Exception e) {}
    }
  }
}
