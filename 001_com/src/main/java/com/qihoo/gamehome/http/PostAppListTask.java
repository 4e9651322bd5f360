/*
 * Sends a POST whose body is the caller's parameters plus OS and device fields, then reads and
 * parses the list response in the same way as the GET task. sendRequest must return true before
 * fetchAppList touches the connection. The connection and streams sit in fields so onRetryFinished
 * can close them. The result map always holds errorCodeKey and a non-null appListKey, and
 * checkResult accepts codes 0 and 2 read from that map.
 */
package com.qihoo.gamehome.http;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONObject;

import com.qihoo.gamehome.utils.AppConfig;

class PostAppListTask extends RetryTask
{
  final int requestType;
  final String params;
  final Context context;
  HttpURLConnection http = null;
  OutputStream os = null;
  InputStream inputStream = null;
  private final HttpServerAgentImpl server;

  PostAppListTask(HttpServerAgentImpl server, int type, Context context, String params)
  {
    this.server = server;
    this.requestType = type;
    this.context = context;
    this.params = params;
  }

  @Override
  public Object doInBackground(Object[] params) {
    return fetchAppList((String[])params);
  }

  @Override
  public boolean isResultValid(Object object)
  {
    return checkResult((Map)object);
  }

  private boolean sendRequest(String[] params) {
    try {
      this.http = this.server.requester.openPostConnection(params[0]);
      this.os = this.http.getOutputStream();
      // params[0] is the URL and params[1] the body, as set up by getMapWithParam. The OS
      // parameter and the device id are appended after the body.
      String content = params[1] + AppConfig.osParam + "&i=" + AppConfig.getDeviceId2();
      byte[] str = content.getBytes("UTF-8");
      this.os.write(str);
      this.os.flush();
      return true;
    } catch (UnsupportedEncodingException e) {
      return false;
    } catch (IOException e) {
      return false;
    } catch (Exception e) {
      // 发送失败时返回false
    } finally {
      // The output stream is closed right after the write, before the response is read.
      // onRetryFinished closes it again quietly.
      this.server.closeStreamQuietly(this.os);
    }
    return false;
  }

  public Map fetchAppList(String[] params) {
    Map result = new HashMap();
    List appList = null;

    // Local, so each attempt starts at -1; it is -1 when sending fails, when the status is
    // neither 200 nor 206, or when an exception is thrown, even after errno was read.
    int errorCode = -1;

    try
    {
      if (sendRequest(params)) {
        String contentEncoding = this.http.getHeaderField("content-encoding");

        int responseCode = this.http.getResponseCode();

        // A 206 response is accepted as well as 200.
        if ((responseCode == HttpURLConnection.HTTP_OK) || (responseCode == HttpURLConnection.HTTP_PARTIAL))
        {
          if ("gzip".equals(contentEncoding)) {
            this.inputStream = new GZIPInputStream(this.http.getInputStream());
          } else {
            this.inputStream = this.http.getInputStream();
          }

          String data = new String(this.server.readBytes(this.inputStream));
          JSONObject content = new JSONObject(data);
          errorCode = content.getInt("errno");
          if (0 == errorCode) {
            // end_state defaults to -1 here, so a missing field keeps code 0. Type 3 is never
            // marked 2.
            if (3 != this.requestType && content.optInt("end_state", -1) == 1)
            {
              errorCode = 2;
            }
            int total = content.optInt("total", -1);
            appList = (List)this.server.parseByType(this.context, content, this.requestType, this.params);
            // Code 1 when total is positive but the parsed list is null or empty. A missing total
            // (-1) or a total of 0 leaves the code as is.
            if (((appList == null) || (appList.size() == 0)) && (total > 0))
            {
              errorCode = 1;
            }
          }
        }
      }
    } catch (ClientProtocolException e) {
      // 出错时将错误码置为-1
      errorCode = -1;
    } catch (IOException e) {
      // 出错时将错误码置为-1
      errorCode = -1;
    } catch (Exception e) {
      // 出错时将错误码置为-1
      errorCode = -1;
    }
    finally
    {
      // Replaces a null list with an empty one, so readers of appListKey never get null.
      if (appList == null) {
        appList = new ArrayList();
      }
      result.put("errorCodeKey", Integer.valueOf(errorCode));
      result.put("appListKey", appList);

    }
    return result;
  }

  public boolean checkResult(Map map) {
    boolean bool = false;
    // Unboxes the code placed by fetchAppList. A map without errorCodeKey would throw
    // NullPointerException here.
    int code = ((Integer) map.get("errorCodeKey")).intValue();
    if ((code == 0) || (code == 2)) {
      bool = true;

    }

    return bool;
  }

  @Override
  public void onRetryFinished()
  {
    this.server.closeStreamQuietly(this.os);
    HttpServerAgentImpl.closeQuietly(this.inputStream);
    HttpServerAgentImpl.disconnectQuietly(this.http);
  }
}
