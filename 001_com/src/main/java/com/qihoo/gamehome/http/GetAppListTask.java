/*
 * Runs one GET request for a list, reads the body (gunzipping it when the server reports gzip),
 * parses it as JSON and hands it to the agent's parseByType for the request type. The outcome is
 * packed into a Map under errorCodeKey and appListKey, plus the raw body under jsonData for types
 * 22 and 25. The connection and stream are kept in fields so that onRetryFinished can close them.
 * Validity is judged from the errorCode field, where 0 and 2 count as success.
 */
package com.qihoo.gamehome.http;

import android.content.Context;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

/**
 *获取应用列表
 */
class GetAppListTask extends RetryTask {
    HttpURLConnection httpurlConnection = null;
    InputStream inputStream = null;
    /**
     * Starts at 1, meaning failure. Because it is a field, it keeps the value set by any earlier
     * fetchAppList call on this object.
     */
    int errorCode = 1;
    Object theAppList = null;

    final HttpServerAgentImpl server;
    final int requestType;
    final Context context;
    final String params;

    GetAppListTask(HttpServerAgentImpl server, int type, Context context, String params) {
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
    public boolean isResultValid(Object object) {
        return checkResult((Map)object);
    }

    public Map fetchAppList(String... params) {

        Map app = new HashMap();

        Object data = null;
        try {
            httpurlConnection = server.requester.openConnection(params[0]);

            String contentEncoding = httpurlConnection.getHeaderField("content-encoding");
            if (httpurlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                if ("gzip".equals(contentEncoding)) {
                    inputStream = new GZIPInputStream(httpurlConnection.getInputStream());
                } else {
                    inputStream = httpurlConnection.getInputStream();
                }

                // The body is decoded with the platform default charset. A null from readBytes
                // makes this throw, which the catch turns into code 1.
                data = new String(server.readBytes(inputStream));

                JSONObject content = new JSONObject((String)data);
                errorCode = content.getInt("errno");
                if (0 == errorCode) {
                    // A missing end_state defaults to 1, so errno 0 without end_state yields code
                    // 2. Type 3 is never marked 2.
                    if (3 != requestType
                            && content.optInt("end_state", 1) == 1) {
                        // 应用结束状态为1时表示已结束
                        errorCode = 2;
                    }
                    int total = content.optInt("total", -1);
                    theAppList = server.parseByType(this.context, content, requestType, this.params);

                    // Code 1 when the parser gives null yet total is not 0. A missing total (-1)
                    // also counts as non-zero here.
                    if (total != 0 && theAppList == null) {
                        errorCode = 1;
                    }
                }

            }

        } catch (Exception e) {
            errorCode = 1;
            e.printStackTrace();

        } finally {
            // Runs on success and on failure, so the map always has both keys. appListKey stays
            // null unless parsing ran.
            app.put("errorCodeKey", errorCode);
            app.put("appListKey", theAppList);
            if (22 == requestType || 25 == requestType) {
                app.put("jsonData", data);
            }
        }
        return app;
    }

    public boolean checkResult(Map map) {
        // Reads the field rather than the passed map. Right after fetchAppList both hold the same
        // value.
        return errorCode == 0 || errorCode == 2;

    }

    @Override
    public void onRetryFinished() {
        server.closeQuietly(inputStream);

        server.disconnectQuietly(httpurlConnection);
    }
}
