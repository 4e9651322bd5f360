/*
 * Wraps the app's default SharedPreferences and a key/value table behind a content provider URI.
 * Preference reads go through one cached SharedPreferences instance, obtained from the first
 * context passed in, and every write commits synchronously. The current login user is kept outside
 * preferences, in that table, and is read and updated by matching its key column.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

public final class PreferenceStore
{
  /**
   * Cached on first use by getPrefs; later calls ignore their context argument.
   */
  private static SharedPreferences prefs = null;

  public static String getCurrentLoginUser(Context context)
  {
    String user = null;
    if (context != null)
    {
      ContentResolver resolver = context.getContentResolver();
      String[] projection = { "value" };
      Object[] formatArgs = new Object[2];
      formatArgs[0] = "key";
      formatArgs[1] = "login_service_curuser";
      // Selection is formatted as key='login_service_curuser', with no selection args.
      Cursor cursor = resolver.query(Uri.parse("content://com.qihoo.gamehome.provider.external/map"), projection, String.format("%s='%s'", formatArgs), null, null);
      // Returns null when the context is null, the query returns no cursor or no row matches; the
      // cursor is closed whether or not a row was found.
      if ((cursor != null) && (cursor.moveToFirst()))
        user = cursor.getString(cursor.getColumnIndex("value"));
      if (cursor != null)
        cursor.close();
    }
    return user;
  }

  /**
   * Missing keys read as 0; getStringPref likewise returns "" rather than null.
   */
  public static int getIntPref(Context context, String key)
  {
    return getPrefs(context).getInt(key, 0);
  }

  /**
   * Unlike getStringPref, these two return null when nothing is stored.
   */
  public static String getMemoryPassword(Context context)
  {
    return getPrefs(context).getString("memory_password_key", null);
  }

  public static String getMemoryUsername(Context context)
  {
    return getPrefs(context).getString("memory_username_key", null);
  }

  private static SharedPreferences getPrefs(Context context)
  {
    if (prefs == null)
      prefs = PreferenceManager.getDefaultSharedPreferences(context);
    return prefs;
  }

  public static String getStringPref(Context context, String key)
  {
    return getPrefs(context).getString(key, "");
  }

  /**
   * Defaults to true, so the prompt stays enabled until setAskInstallAccountCenter stores false.
   */
  public static boolean isAskInstallAccountCenter(Context context)
  {
    return getPrefs(context).getBoolean("is_ask_install_account_center", true);
  }

  public static boolean isAskInstallAccountCenterById(Context context, int id)
  {
    // The per-id flag uses the base key with the id appended, so id 3 uses
    // is_ask_install_account_center3; negative ids read as false and are never written.
    if (id >= 0)
      return getPrefs(context).getBoolean("is_ask_install_account_center" + id, true);
    return false;
  }

  public static boolean isUserExperience(Context context)
  {
    return getPrefs(context).getBoolean("user_experience_key", true);
  }

  public static void putIntPref(Context context, String key, int value)
  {
    SharedPreferences.Editor editor = getPrefs(context).edit();
    editor.putInt(key, value);
    // commit writes synchronously, and its boolean result is ignored here.
    editor.commit();
  }

  public static void putStringPref(Context context, String key, String value)
  {
    SharedPreferences.Editor editor = getPrefs(context).edit();
    editor.putString(key, value);
    editor.commit();
  }

  public static void setAskInstallAccountCenter(Context context, boolean ask)
  {
    SharedPreferences.Editor editor = getPrefs(context).edit();
    editor.putBoolean("is_ask_install_account_center", ask);
    editor.commit();
  }

  public static void setAskInstallAccountCenterById(Context context, boolean ask, int id)
  {
    if (id >= 0)
    {
      SharedPreferences.Editor editor = getPrefs(context).edit();
      editor.putBoolean("is_ask_install_account_center" + id, ask);
      editor.commit();
    }
  }

  public static void setMemoryPassword(Context context, String password)
  {
    SharedPreferences.Editor editor = getPrefs(context).edit();
    editor.putString("memory_password_key", password);
    editor.commit();
  }

  public static void setMemoryUsername(Context context, String username)
  {
    SharedPreferences.Editor editor = getPrefs(context).edit();
    editor.putString("memory_username_key", username);
    editor.commit();
  }

  public static void setUserExperience(Context context, boolean enabled)
  {
    SharedPreferences.Editor editor = getPrefs(context).edit();
    editor.putBoolean("user_experience_key", enabled);
    editor.commit();
  }

  public static boolean updateCurrentLoginUser(Context context, String user)
  {
    if (context != null)
    {
      ContentResolver resolver = context.getContentResolver();
      Object[] formatArgs = new Object[2];
      formatArgs[0] = "key";
      formatArgs[1] = "login_service_curuser";
      String selection = String.format("%s='%s'", formatArgs);
      ContentValues values = new ContentValues();
      values.put("key", "login_service_curuser");
      values.put("value", user);
      // Only an existing row is changed: update returns the affected row count, so a missing key
      // row gives false without inserting, and a null context also gives false.
      if (resolver.update(Uri.parse("content://com.qihoo.gamehome.provider.external/map"), values, selection, null) > 0)
        return true;
    }
    return false;
  }
}
