/*
 * Keeps one process-wide cookie string built from HTTP responses. saveCookiesFromResponse collects
 * every set-cookie header value into an array. saveCookies reduces that array to only its Q= and
 * T= pairs and stores them in the static field. getCookie and getCookieArray read the stored
 * string back, whole or split on ';'. The field is shared and overwritten by each non-empty save
 * call.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.text.TextUtils;

import java.util.Arrays;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public final class CookieUtils
{
  /**
   * Concatenation of the saved pairs, each ending in ';', for example "Q=a;T=b;"; null until a
   * save runs.
   */
  public static String cookie = null;

  public static String[] getCookieArray()
  {
    String message = "getCookieArray() --> Cookies:" + cookie;
    Logger.log();
    String[] cookies;
    if (!TextUtils.isEmpty(cookie))
    {
      String trimmed = cookie;
      // drop the trailing separator before splitting
      if (cookie.endsWith(";"))
        trimmed = cookie.substring(0, -1 + cookie.length());
      String trimmedMessage = "getCookieArray() --> Cookies:" + trimmed;
      Logger.log();
      // Example: "Q=a;T=b;" is trimmed to "Q=a;T=b" and split into ["Q=a", "T=b"]; a null or empty
      // cookie returns null instead of an array.
      cookies = trimmed.split(";");
    }
    else
    {
      cookies = null;
    }
    return cookies;
  }

  public static String getCookie()
  {
    String message = "getCookie() --> Cookie:" + cookie;
    Logger.log();
    return cookie;
  }

  public static boolean saveCookies(String[] cookies)
  {
    boolean saved = false;
    if ((cookies != null) && (cookies.length > 0))
    {
      StringBuilder builder = new StringBuilder();
      for (String value : cookies)
      {
        if (!TextUtils.isEmpty(value))
        {
          // keep only the Q and T pairs, each terminated by ';'
          int qStart = value.indexOf("Q=");
          if (qStart >= 0)
          {
            // indexOf returns -1 when no ';' follows, which makes qEnd 0, so the pair runs to the
            // end of the string and a ';' is appended to keep the separator rule.
            int qEnd = 1 + value.indexOf(";", qStart);
            if (qEnd <= 0)
              builder.append(value.substring(qStart)).append(";");
            else
              builder.append(value.substring(qStart, qEnd));
          }
          // T= is searched independently of Q=, so a value holding both contributes both, Q first.
          int tStart = value.indexOf("T=");
          if (tStart >= 0)
          {
            int tEnd = 1 + value.indexOf(";", tStart);
            if (tEnd <= 0)
              builder.append(value.substring(tStart)).append(";");
            else
              builder.append(value.substring(tStart, tEnd));
          }
        }
      }
      // Replaces any earlier cookie even when nothing matched, leaving an empty string; only a
      // non-empty result counts as saved.
      cookie = builder.toString();
      String message = "saveCookie(String[] cookies) --> Cookie:" + cookie;
      Logger.log();
      if (!TextUtils.isEmpty(cookie))
        saved = true;
    }
    return saved;
  }

  public static boolean saveCookiesFromResponse(HttpResponse response)
  {
    String[] cookies = null;
    Logger.log();
    Header[] headers = response.getHeaders("set-cookie");
    if (headers != null)
    {
      // Slots for empty header values stay null, and saveCookies skips them through
      // TextUtils.isEmpty.
      cookies = new String[headers.length];
      for (int i = 0; i < headers.length; i++)
      {
        String value = headers[i].getValue();
        String message = "HttpResponse set-cookie: " + value;
        Logger.log();
        if (!TextUtils.isEmpty(value))
          cookies[i] = value;
      }
    }
    new StringBuilder("getCookie(HttpResponse response) -- >Http Cookie:").append(cookies == null ? "none" : Arrays.toString(cookies)).toString();
    Logger.log();
    return saveCookies(cookies);
  }
}
