/*
 * Writes raw cookie strings into the WebView CookieManager for one page URL, optionally adding
 * expires, path and domain attributes, and can wipe all WebView cookies. Both methods create the
 * CookieSyncManager before using CookieManager and sync afterwards.
 */
package com.qihoo.gamehome.activity.bbs;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public class CookieHelper {

	/**
	 * 
	 * @param context
	 * @param pageUrl - example: http://example.com
	 * @param cookies - example: { "key1=val1", "key2=val2", "key3=val3" }
	 * @param expires - example: DATE
	 * @param path - example: /local
	 * @param domain - example: .example.com
	 * @return true if the cookies were set
	 */
	public static boolean setCookies(Context context, String pageUrl, String[] cookies, String expires,
			String path, String domain) {
		// Returns false without touching anything when pageUrl is empty or the array is null or
		// empty. Null or empty entries are skipped, but the call still counts as handled.
		boolean handled = false;
		if (!TextUtils.isEmpty(pageUrl)) {
			if (cookies != null && cookies.length>=1) {
				CookieSyncManager.createInstance(context);
				CookieManager cookieManager = CookieManager.getInstance();
				cookieManager.setAcceptCookie(true);
				for (String cookie : cookies) {
					if (!TextUtils.isEmpty(cookie)) {
						// The cookie is trimmed first so the endsWith checks below see its real
						// end. Each attribute is added only when a value is given and the cookie
						// lacks it, so "a=1" with expires X and path /p becomes "a=1; expires=X;
						// path=/p".
						cookie = cookie.trim();
						// key=value; expires=date; path=path; domain=domain
						if (!TextUtils.isEmpty(expires) && cookie.indexOf("expires=")==-1) {
							if (!cookie.endsWith(";")) {
								cookie += "; ";
							}
							cookie += "expires=" + expires.trim();
						}
						if (!TextUtils.isEmpty(path) && cookie.indexOf("path=")==-1) {
							if (!cookie.endsWith(";")) {
								cookie += "; ";
							}
							cookie += "path=" + path.trim();
						}
						if (!TextUtils.isEmpty(domain) && cookie.indexOf("domain=")==-1) {
							if (!cookie.endsWith("; ")) {
								cookie += "; ";
							}
							cookie += "domain=" + domain.trim();
						}
						cookieManager.setCookie(pageUrl, cookie);
					}
				}
				CookieSyncManager.getInstance().sync();
				handled = true;
			}
		}
		return handled;
	}

	/**
	 * Removes every cookie in the shared WebView cookie store, not only the forum ones. Exceptions
	 * are printed and swallowed.
	 */
	public static void clearCookies(Context context) {
		try {
			CookieSyncManager.createInstance(context);
			CookieManager.getInstance().removeAllCookie();
			CookieSyncManager.getInstance().sync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
