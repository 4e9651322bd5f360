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
   * BindStatusCallback iterates this list, so adding or removing a listener inside onResult throws
   * ConcurrentModificationException.
   */
  public static List listeners = new ArrayList();
  
  public static void addListener(ResultListener paramResultListener)
  {
    listeners.add(paramResultListener);
  }
  
  /**
   * Blanks every stored account field and marks the user logged out. The "login_msg" broadcast
   * goes last so receivers see the cleared state.
   */
  public static void clearLoginInfo(Context paramContext)
  {
    AccountPrefs.putString2(paramContext, "q", "");
    AccountPrefs.putString2(paramContext, "t", "");
    AccountPrefs.putString2(paramContext, "username", "");
    AccountPrefs.putString2(paramContext, "nickname", "");
    AccountPrefs.putString2(paramContext, "head_pic", "");
    AccountPrefs.putString2(paramContext, "qid", "");
    AccountPrefs.putBoolean2(paramContext, "save_pwd", false);
    AccountPrefs.putBoolean2(paramContext, "auto_login", false);
    AccountPrefs.putString2(paramContext, "user_input_name", "");
    AccountPrefs.putString2(paramContext, "loginemail", "");
    AccountPrefs.putBoolean2(paramContext, "is_login", false);
    paramContext.sendBroadcast(new Intent("login_msg"));
  }
  
  /**
   * Returns null for a null context or an empty package name. The app key comes from that
   * package's meta-data, so it may be null or empty.
   */
  public static Intent createAppInfoIntent(Context paramContext, String paramString)
  {
    Intent localIntent;
    if ((paramContext != null) && (!TextUtils.isEmpty(paramString)))
    {
      localIntent = new Intent();
      localIntent.putExtra("function_code", 16);
      localIntent.putExtra("app_key", readAppKey(paramContext, paramString));
      localIntent.putExtra("access_token", "");
    }
    else
    {
      localIntent = null;
    }
    return localIntent;
  }
  
  public static Intent createDefaultIntent()
  {
    Intent localIntent = new Intent();
    localIntent.putExtra("function_code", 36);
    return localIntent;
  }
  
  /**
   * Requests entries 0 to 999 for the key, with start and count sent as strings. Returns null for
   * an empty key.
   */
  public static Intent createListIntent(String paramString)
  {
    Intent localIntent;
    if (TextUtils.isEmpty(paramString))
    {
      localIntent = null;
    }
    else
    {
      localIntent = new Intent();
      localIntent.putExtra("function_code", 16);
      localIntent.putExtra("app_key", paramString);
      localIntent.putExtra("access_token", "");
      localIntent.putExtra("start", "0");
      localIntent.putExtra("count", "1000");
    }
    return localIntent;
  }
  
  /**
   * The first flag makes the login background transparent, and the second asks for silent
   * auto-login. client_id is only added when it is non-empty.
   */
  public static Intent createLoginIntent(Context paramContext, String paramString, boolean paramBoolean1, boolean paramBoolean2)
  {
    Intent localIntent = new Intent(paramContext, ContainerActivity.class);
    localIntent.putExtra("screen_orientation", false);
    localIntent.putExtra("login_bg_transparent", paramBoolean1);
    if (!TextUtils.isEmpty(paramString)) {
      localIntent.putExtra("client_id", paramString);
    }
    localIntent.putExtra("response_type", "code");
    localIntent.putExtra("app_imei", AppUtils.getDeviceId4(paramContext));
    localIntent.putExtra("insdk_version", Matrix.getVersion(paramContext));
    localIntent.putExtra("app_version", Matrix.getAppVersionName(paramContext));
    localIntent.putExtra("app_key", Matrix.getAppKey(paramContext));
    localIntent.putExtra("app_channel", Matrix.getChannel());
    localIntent.putExtra("function_code", 1);
    localIntent.putExtra("autologin_silent", paramBoolean2);
    localIntent.putExtra("login_from", "mpc_yxhezi_and_center");
    localIntent.putExtra("not_in_game", true);
    return localIntent;
  }
  
  /**
   * Turns auto_login off as a side effect before building the intent, which uses function code 14
   * and the caller's login_from.
   */
  public static Intent createLoginIntentFrom(Context paramContext, String paramString1, String paramString2)
  {
    AccountPrefs.putBoolean2(paramContext, "auto_login", false);
    Intent localIntent = new Intent(paramContext, ContainerActivity.class);
    localIntent.putExtra("screen_orientation", false);
    localIntent.putExtra("login_bg_transparent", true);
    if (!TextUtils.isEmpty(paramString1)) {
      localIntent.putExtra("client_id", paramString1);
    }
    localIntent.putExtra("response_type", "code");
    localIntent.putExtra("app_imei", AppUtils.getDeviceId4(paramContext));
    localIntent.putExtra("insdk_version", Matrix.getVersion(paramContext));
    localIntent.putExtra("app_version", Matrix.getAppVersionName(paramContext));
    localIntent.putExtra("app_key", Matrix.getAppKey(paramContext));
    localIntent.putExtra("app_channel", Matrix.getChannel());
    localIntent.putExtra("function_code", 14);
    localIntent.putExtra("login_from", paramString2);
    localIntent.putExtra("not_in_game", true);
    return localIntent;
  }
  
  /**
   * Returns null for an empty package name. The second argument goes under the extra key
   * "nike_like" as spelled.
   */
  public static Intent createNickNameIntent(Context paramContext, String paramString1, String paramString2)
  {
    Intent localIntent;
    if (TextUtils.isEmpty(paramString1))
    {
      localIntent = null;
    }
    else
    {
      localIntent = new Intent();
      localIntent.putExtra("app_key", readAppKey(paramContext, paramString1));
      localIntent.putExtra("access_token", "");
      localIntent.putExtra("screen_orientation", false);
      localIntent.putExtra("function_code", 25);
      localIntent.putExtra("nike_like", paramString2);
    }
    return localIntent;
  }
  
  /**
   * The phones, qid and sms extras are only added when non-empty.
   */
  public static Intent createPhoneBindIntent(Context paramContext, String paramString1, String paramString2, String paramString3, String paramString4)
  {
    Intent localIntent = new Intent();
    localIntent.putExtra("function_code", 19);
    localIntent.putExtra("app_key", readAppKey(paramContext, paramString1));
    if (!TextUtils.isEmpty(paramString2)) {
      localIntent.putExtra("phones", paramString2);
    }
    if (!TextUtils.isEmpty(paramString3)) {
      localIntent.putExtra("qid", paramString3);
    }
    if (!TextUtils.isEmpty(paramString4)) {
      localIntent.putExtra("sms", paramString4);
    }
    localIntent.putExtra("screen_orientation", false);
    localIntent.putExtra("access_token", "");
    return localIntent;
  }
  
  public static String getNickname(Context paramContext)
  {
    return AccountPrefs.getString2(paramContext, "nickname");
  }
  
  public static void markLoggedOut(Context paramContext)
  {
    AccountPrefs.putBoolean2(paramContext, "is_login", false);
  }
  
  /**
   * The login JSON is stored first so the nickname and qid reads below see the new account.
   */
  public static void onLoginSuccess(Context paramContext, String paramString, boolean paramBoolean)
  {
    saveLoginInfo(paramContext, paramString);
    if (!AccountPrefs.getBoolean2(paramContext, "auto_login", false))
    {
      String nickname = getNickname(paramContext);
      String welcomeText;
      if (nickname.equals("")) {
        welcomeText = paramContext.getString(R.string.user_login_success) + "\uff0c" + paramContext.getString(R.string.user_login_welcome);
      } else {
        welcomeText = nickname + "\uff0c" + paramContext.getString(R.string.user_login_welcome);
      }
    }
    // This key is per account, so qid 123 gives "123show_nickname_activity". It defaults to true,
    // so an account with an empty nickname is sent to NickNameActivity.
    String nicknameKey = AccountPrefs.getString2(paramContext, "qid") + "show_nickname_activity";
    if ((AccountPrefs.getBoolean2(paramContext, nicknameKey, true)) && (getNickname(paramContext).equals("")))
    {
      AccountPrefs.putBoolean2(paramContext, nicknameKey, true);
      // The context must be an Activity here. The result comes back with request code 100.
      Activity localActivity = (Activity)paramContext;
      Intent localIntent = new Intent(paramContext, NickNameActivity.class);
      localIntent.putExtra("extra_page_flag", "page_login");
      localActivity.startActivityForResult(localIntent, 100);
    }
    if (paramContext != null)
    {
      Activity localActivity = (Activity)paramContext;
      if (localActivity != null)
      {
        GameHomeApplication localApplication = (GameHomeApplication)localActivity.getApplication();
        if (localApplication != null) {
          localApplication.getGames();
        }
      }
    }
    // The flag reset and broadcast come after the account data is written, so receivers read the
    // new login.
    AccountPrefs.putBoolean2(paramContext, "is_click_logout", false);
    paramContext.sendBroadcast(new Intent("login_msg"));
  }
  
  /**
   * Returns null for an empty package name and "" when the package is not found. Otherwise it
   * returns the QIHOO_SDK_APPKEY meta-data value, which may be null. Flags 2 and 128 are
   * CONTEXT_IGNORE_SECURITY and GET_META_DATA.
   */
  public static String readAppKey(Context paramContext, String paramString)
  {
    String str;
    if (TextUtils.isEmpty(paramString))
    {
      str = null;
    }
    else
    {
      str = "";
      try
      {
        // the app key is read from the meta-data of the given package
        Context localContext = paramContext.createPackageContext(paramString, 2);
        Bundle localBundle = localContext.getPackageManager().getApplicationInfo(localContext.getPackageName(), 128).metaData;
        if (localBundle != null) {
          str = localBundle.getString("QIHOO_SDK_APPKEY");
        }
      }
      catch (PackageManager.NameNotFoundException localNameNotFoundException) {}
    }
    return str;
  }
  
  public static void removeListener(ResultListener paramResultListener)
  {
    listeners.remove(paramResultListener);
  }
  
  /**
   * The same string is sent as qid and handed to BindStatusCallback as its id. The app key is read
   * from the com.qihoo.gamecenter package.
   */
  public static void requestBindStatus(Context paramContext, String paramString, ActionCallback paramActionCallback)
  {
    Matrix.execute(paramContext, createPhoneBindIntent(paramContext, "com.qihoo.gamecenter", "", paramString, ""), new BindStatusCallback(paramActionCallback, paramString, paramContext));
  }
  
  /**
   * Missing fields are stored as "" or false, and is_login is set true last. Unparsable JSON is
   * only logged. A missing "user" object ends in the silent catch before any field is written.
   */
  public static void saveLoginInfo(Context paramContext, String paramString)
  {
    if (!TextUtils.isEmpty(paramString))
    {
      try
      {
        JSONObject localJSONObject = new JSONObject(paramString);
        // optInt yields 0 for a missing errno, so a reply without one counts as success.
        if (localJSONObject.optInt("errno") == 0)
        {
          String str1 = localJSONObject.optString("q");
          String str2 = localJSONObject.optString("t");
          boolean bool = localJSONObject.optBoolean("save_pwd");
          JSONObject localUser = localJSONObject.optJSONObject("user");
          String str3 = localUser.optString("username");
          String str4 = localUser.optString("nickname");
          String str5 = localUser.optString("head_pic");
          String str6 = localUser.optString("qid");
          String str7 = localUser.optString("loginemail");
          AccountPrefs.putString2(paramContext, "q", str1);
          AccountPrefs.putString2(paramContext, "t", str2);
          AccountPrefs.putString2(paramContext, "username", str3);
          AccountPrefs.putString2(paramContext, "nickname", str4);
          AccountPrefs.putString2(paramContext, "head_pic", str5);
          AccountPrefs.putString2(paramContext, "qid", str6);
          AccountPrefs.putBoolean2(paramContext, "save_pwd", bool);
          AccountPrefs.putString2(paramContext, "loginemail", str7);
          AccountPrefs.putBoolean2(paramContext, "is_login", true);
        }
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
      catch (Exception localException) {}
    }
  }
}
