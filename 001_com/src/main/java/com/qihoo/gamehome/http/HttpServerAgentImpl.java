/*
 * Central HTTP helper used as one shared instance. List, bitmap and string fetches are each
 * wrapped in a RetryTask subclass bound to this agent and run through executeWithRetry. The POST
 * helpers call the HttpConnector in requester, or an AgentHttpClient, directly. The task classes
 * call back into this object for parseByType, readBytes and the quiet-close helpers. Failures come
 * back either as small JSON strings with errno and errmsg, or wrapped by wrapResult into
 * error_code, error_msg and content fields.
 */
package com.qihoo.gamehome.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Proxy;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import com.qihoo.gamehome.c.http.request.AgentHttpClient;
import com.qihoo.gamehome.model.ModelParser;

public class HttpServerAgentImpl implements HttpService {

    private static String logTag = "HttpServerAgentImpl";
    private static HttpService instance = null;
    // Intended to implemented as Singleton
    private HttpServerAgentImpl() {}
    /**
     * Shared by every task created here. GetAppListTask and PostAppListTask open their connections
     * through it.
     */
    final HttpConnector requester = new HttpConnector();
    private static Lock lock = new ReentrantLock();

    public static HttpService getInstance() {
        // The outer null check skips the lock once the instance exists. The inner check, made
        // under the lock, stops a thread that waited on the lock from building another instance.
        if (instance == null) {
            try {
                lock.lock();
                if (instance == null)
                    instance = new HttpServerAgentImpl();
            } finally {
                lock.unlock();
            }
        }
        return instance;

    }

    @Override
    public Map getMap(Context context, String strUrl, int type) {
        // The URL goes both into the task's params, for parseByType, and into the array as the
        // request URL.
        GetAppListTask getAppListTask = new GetAppListTask(this, type, context, strUrl);
        return (Map)getAppListTask.executeWithRetry(new String[]{strUrl});

    }

    /**
     * 根据类型解析数据
     */
    Object parseByType(Context context, JSONObject jsonData, int type, String strUrl) {
        Object aResult = null;

        // Sets the flag passed to parseAppDataLevel3 by plain substring tests on the URL. Any of
        // cid=4, type=2 or cid=5 makes it true; a URL ending in ?cid=5&page=1, for example, gives
        // true.
        boolean isStreamHot = strUrl.contains("cid=4");
        if (!isStreamHot) {
            isStreamHot = strUrl.contains("type=2");
        }

        if (!isStreamHot) {
            isStreamHot = strUrl.contains("cid=5");
        }

        // Only type 23 gets the flag; any type not listed returns null.
        switch (type) {
            case 2:
                // 搜索应用列表的解析需要用这个
                aResult = ModelParser.parseAppList(jsonData);
                break;
            case 3:
                // 应用流应用列表的解析需要用这个
                aResult = ModelParser.parseAppList(jsonData);
                break;
            case 16:
                aResult = ModelParser.parseCategoryList(jsonData);
                break;
            case 20:
                aResult = ModelParser.parseGameList(context, jsonData);
                break;
            case 21:
                aResult = ModelParser.parseAppDataLevel1(jsonData);
                break;
            case 22:
                aResult = ModelParser.parseSocialGames(jsonData);
                break;
            case 23:
                aResult = ModelParser.parseAppDataLevel3(context, jsonData, isStreamHot);
                break;
            case 24:
                aResult = ModelParser.parseDownloadAppList(jsonData);
                break;
            case 25:
                aResult = ModelParser.parseTopicList(context, jsonData);
                break;
            default:
                break;
        }
        return aResult;
    }

    /**
     * 读取二进制流
     */
    byte[] readBytes(InputStream in) throws IOException {
        // The 1024-byte array serves as the read buffer. On success it is replaced by the full
        // content.
        byte[] response = new byte[1024];

        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();

            while (true) {
                int read = in.read(response);
                if (read == -1)
                    break;
                out.write(response, 0, read);
            }
            out.close();
            // Closes the caller's stream as well, so the stream is finished once this returns.
            in.close();
            response = out.toByteArray();
        } catch (OutOfMemoryError error) {
            // On OutOfMemoryError the result is null. The list tasks then fail in new String(...),
            // and their catch blocks set an error code.
            System.gc();
            error.printStackTrace();
            response = null;
        }
        return response;
    }

    @Override
    public Map getMapWithParam(Context context, String strUrl, String params, int type) {
        // The array holds the URL and the POST body. PostAppListTask writes index 1 as the request
        // body.
        PostAppListTask getAppListTask = new PostAppListTask(this, type, context, strUrl);
        return (Map)getAppListTask.executeWithRetry(new String[]{strUrl, params});
    }

    /**
     * 生成超时的json字符串
     *
     * @Return String 返回超时的json字符串
     */
    final String timeoutJson(String msg) {
        // errno is a quoted string here and msg is inserted as is. For example, timeoutJson("x")
        // gives {"errno":"-10","errmsg":"x"}.
        return "{\"errno\":\"-10\",\"errmsg\":\"" + msg + "\"}";
    }

    /**
     * Null is ignored and any exception from disconnect is only printed, so this can sit in
     * cleanup code without throwing.
     */
    public static void disconnectQuietly(HttpURLConnection url) {
        if (url != null) {
            try {
                url.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void closeQuietly(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Instance method, unlike the two static helpers. PostAppListTask uses it for its request
     * stream.
     */
    void closeStreamQuietly(OutputStream os) {
        if (os != null) {
            try {
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Bitmap getBitmap(final String imageUrl, final boolean isNormalImage) {

        // Each getter here builds a task bound to this agent, runs it with the URL as its only
        // parameter and casts the Object result to the declared return type.
        return (Bitmap)(new BitmapDownloadTask(this, isNormalImage, imageUrl).executeWithRetry(new String[]{imageUrl}));
    }

    @Override
    public String getString(String strUrl) {
        return (String)(new JsonFetchTask(this).executeWithRetry(new String[]{strUrl}));

    }

    @Override
    public String getCookie(String strUrl) {
        StatusCheckTask getCookieTask = new StatusCheckTask(this);
        return (String)getCookieTask.executeWithRetry(new String[]{strUrl});
    }

    /**
     * 获得302重定向地址
     * @param strUrl url
     * @return 重定向地址
     */
    @Override
    public String getRedirectUrl(String strUrl) {
        ErrnoCheckTask getRedirectUrlTask = new ErrnoCheckTask(this);
        return (String)getRedirectUrlTask.executeWithRetry(new String[]{strUrl});
    }

    @Override
    public ConnectionHolder getJsonObject(String strUrl) {
        StreamFetchTask getJsonObjectTask = new StreamFetchTask(this);
        return (ConnectionHolder)getJsonObjectTask.executeWithRetry(new String[]{strUrl});
    }

    @Override
    public String getEncodedString(String strUrl) {
        ApiRequestTask getEncodedStringTask = new ApiRequestTask(this);
        return (String)getEncodedStringTask.executeWithRetry(new String[]{strUrl});
    }

    /**
     *
     *在post的url后面附带的参数。
     * @param url
     * @param postParameters 在提交页面中收集的表单的一些数据
     * @return 提交给服务器后服务器的响应数据
     */
    @Override
    public String postForm(Context context, String url, HashMap postParameters, String charset) throws IOException {

        String response = null;
        // The system http.agent property supplies the user agent. The client is closed in finally
        // even when execute throws.
        String userAgent = System.getProperty("http.agent");
        AgentHttpClient client = AgentHttpClient.newInstance(userAgent, context);
        try {
            HttpClientParams.setRedirecting(client.getParams(), true);
            HttpPost post = new HttpPost(url);
            // A null or empty map sends a POST with no body. Each value is cast to String, so a
            // non-String value throws ClassCastException.
            if (postParameters != null && postParameters.size() > 0) {
                List<BasicNameValuePair> formparams = new ArrayList<BasicNameValuePair>();

                Set<String> keySet = postParameters.keySet();
                for (String key : keySet) {
                    // 添加表单的数据
                    formparams.add(new BasicNameValuePair(key, (String)postParameters
                            .get(key)));
                }
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams, charset);
                post.setEntity(entity);// 设置集合
            }
            // The platform default proxy is applied only when the host is non-empty and the port
            // is positive.
            final String proxyString = Proxy.getDefaultHost();
            final int proxyPort = Proxy.getDefaultPort();

            if (!TextUtils.isEmpty(proxyString) && proxyPort > 0) {
                HttpHost proxy = new HttpHost(proxyString, proxyPort, "http");

                ConnRouteParams.setDefaultProxy(post.getParams(), proxy);
            }

            AgentHttpClient.configureRequest(post);

            HttpResponse httpResponse = client.execute(post);// 调用execute方法执行post请求
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            // 如果状态码为200,说明数据以及成功的提交给服务器了
            if (HttpURLConnection.HTTP_OK == statusCode) {
                if (httpResponse.getEntity() == null)
                    throw new ClientProtocolException("No content to be sended");
                String ret = EntityUtils.toString(httpResponse.getEntity(), "ISO-8859-1");
                response = ret;
            } else {
                throw new ClientProtocolException("The status code of http is not SC_OK("
                        + HttpURLConnection.HTTP_OK + "):" + statusCode + ",\r\n\turl=" + url);
            }
        } finally {
            client.close();
        }
        return response;
    }

    /**
     * Returns text decoded with the platform default charset, with any leading HTML comment
     * stripped.
     */
    String readJsonBody(InputStream in) throws IOException {
        String temp = new String(readBytes(in));
        StringBuffer stringBuffer = new StringBuffer();

        // For a body starting with an HTML comment, only the text after the first '{' is kept,
        // without that brace: '<!--a-->{"k":1}' gives '"k":1}'. With no '{', indexOf is -1 and the
        // whole text is kept.
        if (temp.startsWith("<!--")) {
            int index = temp.indexOf("{");
            stringBuffer.append(temp.substring(index + 1));

        } else {
            stringBuffer.append(temp);
        }
        return stringBuffer.toString();
    }

    /**
     * 生成错误的Json字符串
     *
     * @Return String 返回错误的json字符串
     */
    final String errorJson(String msg) {
        // Same shape as timeoutJson but with errno "-1".
        return "{\"errno\":\"-1\",\"errmsg\":\"" + msg + "\"}";
    }

    private String buildErrorJson(int errno, String errmsg) {
        // errno is written as a bare number here. For example, buildErrorJson(-11, "m") gives
        // {"errno":-11,"errmsg":"m"}.
        return "{\"errno\":" + errno + ",\"errmsg\":\"" + errmsg + "\"}";
    }

    /**
     * 针对json
     */
    @Override
    public String postListWithType(List params, String url, String apiName) {

        // postRaw returns null on failure, and readBody passes that through as a null result.
        HttpResponse httpResponse = postRaw(params, url, apiName);

        String resultString = readBody(httpResponse);
        return resultString;
    }

    @Override
    public String readBody(HttpResponse httpResponse) {
        if (httpResponse != null) {
            InputStream strm = null;
            String resultString = null;
            try {
                // Any exception, including a missing entity, yields null. The stream is closed
                // either way, and the body is decoded as UTF-8.
                strm = httpResponse.getEntity().getContent();
                byte[] responseByte = readBufferedBytes(strm);
                resultString = new String(responseByte, "UTF-8");
            } catch (Exception e) {
                resultString = null;
            } finally {
                if (strm != null) {
                    try {
                        strm.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return resultString;
        } else {
            return null;
        }
    }

    @Override
    public HttpResponse postRaw(List params, String url, String apiName) {
        HttpResponse httpResponse = null;
        try {
            // SSL, I/O and timeout failures are only printed, so the caller sees null.
            httpResponse = requester.executePostWithApi(params, url, apiName);
        } catch (SSLHandshakeException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
        return httpResponse;
    }

    @Override
    public String getStringWithParam(String strUrl, String params) {
        HttpResponse httpResponse = null;
        int statusCode = -1;
        String jsonStr = null;
        InputStream strm = null;
        // The SSL, encoding and protocol catches must come before IOException because they are its
        // subclasses. All I/O failures map to errno -11, and timeouts map to -10.
        try {
            httpResponse = requester.executePostString(strUrl, params);
            // The body is read whatever the status code. statusCode is not used further, and a
            // null response leaves the result null.
            if (httpResponse != null) {
                statusCode = httpResponse.getStatusLine().getStatusCode();
                HttpEntity entity = httpResponse.getEntity();
                strm = entity.getContent();
                byte[] responseByte = readBufferedBytes(strm);
                jsonStr = new String(responseByte, "UTF-8");
            }
        } catch (SSLHandshakeException e) {
            e.printStackTrace();
            jsonStr = buildErrorJson(-11, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            jsonStr = buildErrorJson(-11, e.getMessage());
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            jsonStr = buildErrorJson(-11, e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            jsonStr = buildErrorJson(-11, e.getMessage());
        } catch (TimeoutException e) {
            e.printStackTrace();
            jsonStr = buildErrorJson(-10, e.getMessage());
        } finally {
            if (strm != null) {
                try {
                    strm.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonStr;
    }

    /**
     * 读取二进制流
     */
    public byte[] readBufferedBytes(InputStream is) {
        // The buffer starts empty and grows as chunks are appended. Reading stops at the first
        // read that returns 0 or -1.
        ByteArrayBuffer bu = new ByteArrayBuffer(0);
        try {
            byte[] byt = new byte[1024];
            int len = 0;
            while ((len = is.read(byt)) > 0) {
                bu.append(byt, 0, len);
            }
        } catch (IOException e) {
            // An IOException ends the loop, and the bytes read so far are returned.
            e.printStackTrace();
        }
        return bu.toByteArray();
    }

    /**
     *使用HttpClient post json字符串（可以用来获取oauth认证的code）
     *@Return String 返回reponse的json字符串
     */
    @Override
    public String postList(List params, String url, int type) {
        String resultString = "";
        int statusCode = -1;
        InputStream strm = null;
        try {
            HttpResponse respStatus = requester.executePost(params, url);

            if (respStatus != null) {
                statusCode = respStatus.getStatusLine().getStatusCode();
                // Type 2 with a 302 takes code and state from the Location query. For example,
                // '/cb?code=ab12&state=s_1' gives {"code":"ab12","state":"s_1"}. The while loops
                // keep the last match, and a missing parameter leaves an empty string.
                if (statusCode == HttpURLConnection.HTTP_MOVED_TEMP && type == 2) {
                    JSONObject jsonObject = new JSONObject();
                    String uri = respStatus.getFirstHeader("Location").getValue();
                    Matcher mCode = Pattern.compile("[?&]code=([0-9a-zA-Z]*)").matcher(uri);
                    Matcher mState = Pattern.compile("[?&]state=([0-9a-zA-Z_]*)").matcher(uri);

                    String code = "";
                    String state = "";

                    while (mCode.find()) {
                        code = mCode.group(1);
                    }
                    while (mState.find()) {
                        state = mState.group(1);
                    }
                    jsonObject.put("code", code);
                    jsonObject.put("state", state);
                    resultString = jsonObject.toString();
                } else if (statusCode == HttpURLConnection.HTTP_MOVED_TEMP && type == 3) {
                    JSONObject jsonObject = new JSONObject();
                    String uri = respStatus.getFirstHeader("Location").getValue();
                    Matcher mCode = Pattern.compile("[?#]access_token=([0-9a-zA-Z]*)").matcher(uri);
                    Matcher mState = Pattern.compile("[?&]state=([0-9a-zA-Z_]*)").matcher(uri);

                    String code = "";
                    String state = "";

                    while (mCode.find()) {
                        code = mCode.group(1);
                    }
                    while (mState.find()) {
                        state = mState.group(1);
                    }
                    jsonObject.put("code", code);
                    jsonObject.put("state", state);
                    resultString = jsonObject.toString();
                } else if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED && type == 2) {
                    HttpEntity entity = respStatus.getEntity();
                    strm = entity.getContent();
                    byte[] responseByte = readBufferedBytes(strm);
                    resultString = new String(responseByte, "UTF-8");
                } else if (statusCode == HttpURLConnection.HTTP_OK) {
                    HttpEntity entity = respStatus.getEntity();
                    strm = entity.getContent();
                    byte[] responseByte = readBufferedBytes(strm);
                    resultString = new String(responseByte, "UTF-8");
                }
            }
        } catch (SSLHandshakeException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        } finally {
            if (strm != null) {
                try {
                    strm.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // error_code is 0 on every path. An exception or an unmatched status shows up only as
        // empty content.
        return toResultJson(0, "", resultString);
    }

    public static String toResultJson(int errorCode, String errorMsg, String content) {
        JSONObject contentJson = null;
        try {
            // Null, empty or non-object content leaves contentJson null, which wrapResult writes
            // as an empty string.
            if (!TextUtils.isEmpty(content)) {
                contentJson = new JSONObject(content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wrapResult(errorCode, errorMsg, contentJson).toString();
    }

    public static JSONObject wrapResult(int errorCode, String errorMsg, JSONObject content) {
        // The code is stored as a string, so 0 becomes "0".
        String ec = String.valueOf(errorCode);
        String em = errorMsg;
        JSONObject co = content;
        JSONObject obj = new JSONObject();
        try {
            obj.put("error_code", ec);
            obj.put("error_msg", em);
            // The content key is always present, holding an empty string when there is no JSON
            // object.
            obj.put("content", co == null ? new String() : co);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
