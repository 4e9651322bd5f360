package com.qihoo.gamehome.accountcenter.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qihoo.gamehome.accountcenter.AccountPrefs;

public class LoginPrefs
{
  private static SharedPreferences prefs = null;
  
  /**
   * The first instance is cached, so later calls ignore their context and every flag goes to the
   * same file.
   */
  private static SharedPreferences getPrefs(Context paramContext)
  {
    if (prefs == null) {
      prefs = paramContext.getSharedPreferences("gamecenter_sdk_plugin_pre", 0);
    }
    return prefs;
  }
  
  public static void putFlag(Context paramContext, String paramString, boolean paramBoolean)
  {
    SharedPreferences.Editor localEditor = getPrefs(paramContext).edit();
    localEditor.putBoolean(paramString, paramBoolean);
    localEditor.commit();
  }
  
  /**
   * Sets both cancel flags to true for the stored qid; does nothing without a context or with an
   * empty qid.
   */
  public static void resetCancelFlags(Context paramContext)
  {
    if (paramContext != null)
    {
      String str = AccountPrefs.getString2(paramContext, "qid");
      if (!TextUtils.isEmpty(str))
      {
        setBindCanceled(paramContext, str, true);
        setRefreshCanceled(paramContext, str, true);
      }
    }
  }
  
  public static void setBindCanceled(Context paramContext, String paramString, boolean paramBoolean)
  {
    // The key is the prefix plus the id with no separator, so id 123 gives
    // "weibo_bind_canceled123".
    putFlag(paramContext, "weibo_bind_canceled" + paramString, paramBoolean);
  }
  
  public static void setRefreshCanceled(Context paramContext, String paramString, boolean paramBoolean)
  {
    putFlag(paramContext, "weibo_refresh_canceled" + paramString, paramBoolean);
  }
}
