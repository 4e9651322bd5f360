/*
 * Static helpers that read and write values in the private "account_share_preference" file, which
 * holds login flags, the nickname and the token parts. Every call opens that same file by name, so
 * a value written by one helper can be read by the others. Writes use commit, which stores the
 * value before returning. getAuthToken joins the "q" and "t" entries, and isNotLoggedIn reads the
 * "is_login" flag.
 */
package com.qihoo.gamehome.accountcenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class AccountPrefs {
    public static void putString2(Context context, String key, String value) {
        SharedPreferences pre = context.getSharedPreferences("account_share_preference",
                Context.MODE_PRIVATE);
        Editor editor = pre.edit();
        // commit writes the value before returning, and its boolean result is not passed back to
        // the caller.
        editor.putString(key, value).commit();
    }

    public static void putBoolean2(Context context, String key, boolean value) {

        SharedPreferences pre = context.getSharedPreferences("account_share_preference",
                Context.MODE_PRIVATE);
        Editor editor = pre.edit();
        editor.putBoolean(key, value).commit();
    }

    public static boolean getBoolean2(Context context, String key, boolean deft) {
        SharedPreferences pre = context.getSharedPreferences("account_share_preference",
                Context.MODE_PRIVATE);
        return pre.getBoolean(key, deft);
    }

    /**
     * A missing key yields "" rather than null, so getAuthToken can call equals without a null
     * check.
     */
    public static String getString2(Context context, String key) {
        return getStringOrDefault(context, key, "");
    }

    public static int getInt2(Context context, String key, int deft) {
        SharedPreferences pre = context.getSharedPreferences("account_share_preference",
                Context.MODE_PRIVATE);
        return pre.getInt(key, deft);
    }

    public static void putInt2(Context context, String key, int value) {
        SharedPreferences pre = context.getSharedPreferences("account_share_preference",
                Context.MODE_PRIVATE);
        Editor editor = pre.edit();
        editor.putInt(key, value).commit();
    }

    public static String getStringOrDefault(Context context, String key, String defaultValue) {
        SharedPreferences pre = context.getSharedPreferences("account_share_preference",
                Context.MODE_PRIVATE);
        String account = pre.getString(key, defaultValue);
        return account;
    }


    public static String getAuthToken(Context context) {
        String q = getString2(context, "q");
        String t = getString2(context, "t");
        // If either part is missing, the result is "" rather than half a token. For example, q="a"
        // and t="b" give "a;b", while q="a" and t="" give "".
        if (q.equals("") || t.equals("")) {
            return "";
        } else {
            return q + ";" + t;
        }
    }

    public static boolean isNotLoggedIn(Context context) {
        // An absent "is_login" key counts as logged out, because the default passed is false.
        return !getBoolean2(context, "is_login", false);
    }
}
