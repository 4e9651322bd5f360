/*
 * Builds the JSON string handed back to callbacks, holding error_code, error_msg and content
 * parsed from the given text.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonCallbackUtils
{
  public static String buildCallbackJson(int errorCode, String errorMessage, String content)
  {
    JSONObject contentObject;
    try
    {
      // Content that is empty or fails to parse becomes null, which buildCallbackObject writes as
      // an empty string rather than omitting the key.
      if (!TextUtils.isEmpty(content))
        contentObject = new JSONObject(content);
      else
        contentObject = null;
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      contentObject = null;
    }
    return buildCallbackObject(errorCode, errorMessage, contentObject).toString();
  }

  private static JSONObject buildCallbackObject(int errorCode, String errorMessage, JSONObject content)
  {
    // The code is stored as text, so 0 becomes "0".
    String code = String.valueOf(errorCode);
    JSONObject result = new JSONObject();
    try
    {
      result.put("error_code", code);
      result.put("error_msg", errorMessage);
      result.put("content", content == null ? "" : content);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    String message = "getCallbackJsonData,result is " + result;
    Logger.log();
    return result;
  }
}
