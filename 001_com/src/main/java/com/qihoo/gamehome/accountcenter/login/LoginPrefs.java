/*
 * Stores per-account boolean flags in the "gamecenter_sdk_plugin_pre" preferences file, under keys
 * made by appending the qid to a fixed prefix, e.g. qid "123" gives "weibo_bind_canceled123".
 */
package com.qihoo.gamehome.accountcenter.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qihoo.gamehome.accountcenter.AccountPrefs;

public class LoginPrefs
{
  /**
   * Cached on first use, so the Context passed to the first call supplies the preferences for all
   * later calls.
   */
  private static SharedPreferences prefs = null;
  
  private static SharedPreferences getPrefs(Context context)
  {
    if (prefs == null) {
      prefs = context.getSharedPreferences("gamecenter_sdk_plugin_pre", Context.MODE_PRIVATE);
    }
    return prefs;
  }
  
  public static void putFlag(Context context, String key, boolean value)
  {
    SharedPreferences.Editor editor = getPrefs(context).edit();
    editor.putBoolean(key, value);
    // commit writes synchronously before putFlag returns.
    editor.commit();
  }
  
  /**
   * Sets both flags to true for the qid stored in AccountPrefs; does nothing for a null context or
   * empty qid.
   */
  public static void resetCancelFlags(Context context)
  {
    if (context != null)
    {
      String qid = AccountPrefs.getString2(context, "qid");
      if (!TextUtils.isEmpty(qid))
      {
        setBindCanceled(context, qid, true);
        setRefreshCanceled(context, qid, true);
      }
    }
  }
  
  public static void setBindCanceled(Context context, String qid, boolean canceled)
  {
    putFlag(context, "weibo_bind_canceled" + qid, canceled);
  }
  
  public static void setRefreshCanceled(Context context, String qid, boolean canceled)
  {
    putFlag(context, "weibo_refresh_canceled" + qid, canceled);
  }
}
