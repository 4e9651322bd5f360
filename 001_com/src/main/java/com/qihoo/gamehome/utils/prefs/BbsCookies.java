/*
 * Stores a list of cookie strings as one semicolon-joined string under a single key in the private
 * "bbs_preference" file. setBbsCookies joins the list, getBbsCookies splits it back,
 * clearBbsCookies stores an empty string, and hasBbsCookies treats a null split result as no
 * cookies.
 */
package com.qihoo.gamehome.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class BbsCookies {

	private static SharedPreferences getBbsPrefs(Context context) {
		return context.getSharedPreferences("bbs_preference", Context.MODE_PRIVATE);
	}

	private static final String FLAG_BBS_COOKIES = "flag_bbs_cookies";

	public static String[] getBbsCookies(Context context) {
		String[] cookies = null;
		SharedPreferences prefs = getBbsPrefs(context);
		String keysStr = prefs.getString(FLAG_BBS_COOKIES, "");
		if (!TextUtils.isEmpty(keysStr)) {
			cookies = keysStr.split(";");
			// split drops trailing empty strings, so a stored value such as ";;" yields an empty
			// array and the method returns null.
			if (cookies == null || cookies.length <= 0) {
				cookies = null;
			}
		}
		return cookies;
	}

	public static boolean setBbsCookies(Context context, String[] cookies) {
		SharedPreferences prefs = null;
		// Null or empty input writes nothing and returns false; an element containing ";" reads
		// back as two entries.
		boolean bset = cookies != null && cookies.length > 0;
		if (bset) {
			prefs = getBbsPrefs(context);
			int length = cookies.length;
			StringBuffer sb = new StringBuffer(cookies[0]);
			for (int i = 1; i < length; ++i) {
				sb.append(";").append(cookies[i]);
			}
			prefs.edit().putString(FLAG_BBS_COOKIES, sb.toString()).commit();
		}
		return bset;
	}

	public static void clearBbsCookies(Context context) {
		SharedPreferences prefs = getBbsPrefs(context);
		prefs.edit().putString(FLAG_BBS_COOKIES, "").commit();
	}
	
	public static boolean hasBbsCookies(Context context){
		return getBbsCookies(context)!=null;
	}
}
