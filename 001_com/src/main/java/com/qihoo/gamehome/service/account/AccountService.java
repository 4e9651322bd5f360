/*
 * Backs account operations for other apps as a bound Android service whose binder is built once
 * with a reference to this service and handed to every client that binds. Each package-private
 * method calls a remote JSON endpoint through its own client from createHttpClient. It writes a
 * readable message into msg[0], puts any results into the caller's JSONObject, and returns an int
 * status where 0 means success. The operations check an app's signing keys against an app key,
 * verify a cookie string, trade it for an auth code, and log in or register. Only verifyAppKeys
 * keeps local state, a SQLite table of key triples that have already been verified.
 */
package com.qihoo.gamehome.service.account;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.text.TextUtils;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.utils.storage.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountService extends Service {
    /**
     * Built once per service instance, so every onBind call returns this same object.
     */
    private AccountBinderInterface binder = new AccountBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    /**
     * Returns 0 if any signing-key hash of packageName, checked against the uid, is known for
     * appKey, and 99102 otherwise. Each hash is first looked up in the local verify table and, on
     * a miss, posted to the remote verify endpoint. msg[0] is set here and is not changed later,
     * so callers must rely on the return value.
     */
    int verifyAppKeys(int uid, String packageName, String appKey, String[] msg) {
        int result = 99102;
        msg[0] = "unauthorized";
        // Null when the uid does not own packageName or the certificates can't be read; the method
        // then returns 99102 without opening the database.
        String[] signatureHashes = getSignatureHashes(uid, packageName);
        if (signatureHashes == null) {
            return result;
        }
        int length = signatureHashes.length;
        // The database must be writable because a remote success inserts a row, so the next call
        // for the same triple is answered locally.
        SQLiteDatabase db = new AccountDbHelper(this).getWritableDatabase();
        for (int i = 0; i < length; i++) {
            // Empty entries are skipped. md5Hex yields null if MD5 is unavailable, and such
            // entries are never queried or sent.
            if (!TextUtils.isEmpty(signatureHashes[i])) {
                Cursor query = db.query("verify", IdColumns.idProjection, "pkg_name=? AND app_key=? AND public_key=?", new String[]{packageName, appKey, signatureHashes[i]}, null, null, null);
                InputStream inputStream = null;
                try {
                    // A cached row sets the result to 0 but does not break, so the remaining
                    // hashes are still checked.
                    if (query != null && query.getCount() > 0) {
                        // this key was verified before
                        result = 0;
                    } else {
                        HttpClient client = createHttpClient();
                        HttpPost httpPost = new HttpPost("https://openapi.accounts.example/internal/verify_mobile_app.json");
                        httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
                        httpPost.setHeader("Charset", "UTF8");
                        ArrayList params = new ArrayList();
                        params.add(new BasicNameValuePair("app_name", appKey));
                        params.add(new BasicNameValuePair("public_key", signatureHashes[i]));
                        // Sends the form fields app_name=appKey and public_key=hash, URL-encoded
                        // as UTF-8.
                        httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF8"));
                        HttpResponse response = client.execute(httpPost);
                        if (response.getStatusLine().getStatusCode() == 200) {
                            inputStream = response.getEntity().getContent();
                            byte[] buffer = new byte[1024];
                            // Takes a single read of at most 1024 bytes and parses only those
                            // bytes as the JSON reply.
                            inputStream.read(buffer);
                            if ("verified".equalsIgnoreCase(new JSONObject(new String(buffer, "UTF8")).optString("ret"))) {
                                result = 0;
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("pkg_name", packageName);
                                contentValues.put("app_key", appKey);
                                contentValues.put("public_key", signatureHashes[i]);
                                // The triple is stored only after the server answers ret
                                // "verified". The break then ends the loop, so later hashes are
                                // not sent.
                                db.insert("verify", null, contentValues);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The cursor is closed on every path, including cache hits, so cursors don't
                    // pile up across loop turns.
                    if (query != null) {
                        query.close();
                    }
                }
            }
        }
        db.close();
        return result;
    }

    /**
     * Returns 0 when the server answers ret "verified" for the given cookie string. On any other
     * ret value it returns 4010207 and copies that ret value into msg[0]. An empty qt, a non-200
     * reply or a caught exception leaves 5099 and the default message.
     */
    int verifyQt(String qt, String[] msg) {
        int result = 5099;
        msg[0] = getString(R.string.unknown_error_check_qt);
        if (!TextUtils.isEmpty(qt)) {
            HttpClient client = createHttpClient();
            HttpGet httpGet = new HttpGet("https://openapi.accounts.example/internal/verify_q_t.json");
            httpGet.setHeader("Content-Type", "application/x-www-form-urlencoded");
            httpGet.setHeader("Charset", "UTF8");
            // The qt string is sent as the Cookie header exactly as given, for example
            // "Q=abc;T=xyz" as built by requestQt.
            httpGet.setHeader("Cookie", qt);
            InputStream inputStream = null;
            try {
                try {
                    HttpResponse response = client.execute(httpGet);
                    if (response.getStatusLine().getStatusCode() == 200) {
                        inputStream = response.getEntity().getContent();
                        byte[] buffer = new byte[1024];
                        // Same single 1024-byte read as in verifyAppKeys, so only that much of the
                        // body is parsed.
                        inputStream.read(buffer);
                        JSONObject json = new JSONObject(new String(buffer, "UTF8"));
                        String ret = json.optString("ret");
                        if ("verified".equalsIgnoreCase(ret)) {
                            result = 0;
                        } else {
                            msg[0] = ret;
                            result = 4010207;
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (UnsupportedEncodingException e2) {
                    e2.printStackTrace();
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        }
                    }
                } catch (ClientProtocolException e4) {
                    e4.printStackTrace();
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e5) {
                            e5.printStackTrace();
                        }
                    }
                } catch (IOException e6) {
                    e6.printStackTrace();
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e7) {
                            e7.printStackTrace();
                        }
                    }
                } catch (JSONException e8) {
                    e8.printStackTrace();
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e9) {
                            e9.printStackTrace();
                        }
                    }
                }
            } catch (Throwable th) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e10) {
                        e10.printStackTrace();
                    }
                }
                throw th;
            }
        }
        return result;
    }

    /**
     * Posts authorize=sdk_by_cookie to authUrl with qt as the cookie and reads the auth code from
     * the redirect. For example, a Location of "...?code=ab12&state=x_1" stores auth_code "ab12"
     * and state "x_1" in json. Returns 4010207 if the reply is not a 302, and 5099 on any caught
     * exception or when no code is found.
     */
    final int fetchAuthCode(String authUrl, String qt, String[] msg, JSONObject json) {
        int result = 0;
        msg[0] = getString(R.string.unknown_error_get_auth_code);
        HttpClient client = createHttpClient();
        HttpPost httpPost = new HttpPost(authUrl);
        httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
        httpPost.setHeader("Charset", "UTF8");
        httpPost.setHeader("Cookie", qt);
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("authorize", "sdk_by_cookie"));
        Matcher stateMatcher;
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF8"));
            HttpResponse response = client.execute(httpPost);
            // This relies on createHttpClient turning off redirect following. A followed redirect
            // would return the final page's status, never 302.
            if (response.getStatusLine().getStatusCode() != 302) {
                msg[0] = getString(R.string.fail_invalid_qt);
                return 4010207;
            }
            // the code and state come back in the redirect target
            String location = response.getFirstHeader("Location").getValue();
            // The code pattern allows only letters and digits. Matching stops at the first other
            // character, and an empty code still counts as found.
            Matcher codeMatcher = Pattern.compile("[?&]code=([0-9a-zA-Z]*)").matcher(location);
            stateMatcher = Pattern.compile("[?&]state=([0-9a-zA-Z_]*)").matcher(location);
            if (codeMatcher.find()) {
                json.put("auth_code", codeMatcher.group(1));
            } else {
                // A missing code still lets the state below be stored, but the call returns 5099.
                result = 5099;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return 5099;
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return 5099;
        } catch (IOException e) {
            e.printStackTrace();
            return 5099;
        } catch (JSONException e) {
            e.printStackTrace();
            return 5099;
        } finally {
            // Runs on every path, including the early returns above, so the connection manager is
            // always released.
            client.getConnectionManager().shutdown();
        }
        try {
            // Runs only after a successful exchange, because every failure path above returns
            // before reaching here. That is why stateMatcher is always assigned at this point.
            if (stateMatcher.find()) {
                json.put("state", stateMatcher.group(1));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fetches url and expects JSON with an errno field. When errno is non-zero it is returned
     * as-is, with errmsg or a fallback text in msg[0]. When errno is 0, the session cookie is
     * rebuilt from the Set-Cookie headers into json's qt, along with the user object as fields and
     * its qid. It returns 0 only when a cookie was found, and 5099 on non-200 replies or caught
     * exceptions.
     */
    final int requestQt(String url, String[] msg, JSONObject json) {
        int statusCode;
        msg[0] = getString(R.string.unknown_error_get_qt);
        HttpClient client = createHttpClient();
        HttpGet get = new HttpGet(url);
        get.setHeader("Content-Type", "application/x-www-form-urlencoded");
        get.setHeader("Charset", "UTF8");
        InputStream inputStream = null;
        try {
            HttpResponse response = client.execute(get);
            if (response.getStatusLine().getStatusCode() == 200) {
                inputStream = response.getEntity().getContent();
                JSONObject result = new JSONObject(new String(StreamUtils.readBytes(inputStream), "UTF8"));
                statusCode = result.getInt("errno");
                if (statusCode != 0) {
                    msg[0] = result.optString("errmsg");
                    if (TextUtils.isEmpty(msg[0])) {
                        msg[0] = getString(R.string.fail_invalid_username_or_pwd);
                    }
                } else {
                    String cookies = "";
                    // For each header, the value is taken from "Q=" (or "T=" if there is no Q) up
                    // to and including the next ';'. For example, "Q=abc; path=/" and "T=xyz;
                    // path=/" give "Q=abc;T=xyz;", and the trailing ';' is cut off below to give
                    // "Q=abc;T=xyz".
                    for (Header header : response.getHeaders("set-cookie")) {
                        String value = header.getValue();
                        int indexOf = value.indexOf("Q=");
                        if (indexOf < 0) {
                            indexOf = value.indexOf("T=");
                        }
                        if (indexOf >= 0) {
                            cookies = cookies.concat(value.substring(indexOf, value.indexOf(";", indexOf) + 1));
                        }
                    }
                    // User data is optional. Without it, fields and qid are left out, but the
                    // cookie can still make the call succeed.
                    JSONObject user = result.optJSONObject("user");
                    if (user != null) {
                        json.put("fields", user);
                        json.put("qid", user.optLong("qid"));
                    }
                    // Even when errno is 0, a reply that carries no Q or T cookie is reported as
                    // 5099.
                    if (TextUtils.isEmpty(cookies)) {
                        statusCode = 5099;
                    } else {
                        json.put("qt", cookies.substring(0, cookies.length() - 1));
                        statusCode = 0;
                    }
                }
            } else {
                statusCode = 5099;
            }
        } catch (UnsupportedEncodingException e2) {
            statusCode = 5099;
            e2.printStackTrace();
        } catch (ClientProtocolException e3) {
            statusCode = 5099;
            e3.printStackTrace();
        } catch (IOException e4) {
            statusCode = 5099;
            e4.printStackTrace();
        } catch (JSONException e5) {
            statusCode = 5099;
            e5.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return statusCode;
    }

    /**
     * Works like requestQt for the name or email flow. The differences are that user details come
     * from the data object instead of user, the fallback message differs, and the connection
     * manager is shut down in finally.
     */
    int requestQtByNameOrEmail(String url, String[] msg, JSONObject json) {
        int result;
        msg[0] = getString(R.string.unknown_error_name_or_email);
        HttpClient client = createHttpClient();
        HttpGet httpGet = new HttpGet(url);
        httpGet.setHeader("Content-Type", "application/x-www-form-urlencoded");
        httpGet.setHeader("Charset", "UTF8");
        try {
            HttpResponse response = client.execute(httpGet);
            if (response.getStatusLine().getStatusCode() == 200) {
                InputStream content = response.getEntity().getContent();
                JSONObject body = new JSONObject(new String(StreamUtils.readBytes(content), "UTF8"));
                result = body.getInt("errno");
                if (result != 0) {
                    msg[0] = body.optString("errmsg");
                    if (TextUtils.isEmpty(msg[0])) {
                        msg[0] = getString(R.string.fail_name_or_email_reg_fial);
                    }
                } else {
                    String cookies = "";
                    for (Header header : response.getHeaders("set-cookie")) {
                        String value = header.getValue();
                        int indexOf = value.indexOf("Q=");
                        if (indexOf < 0) {
                            indexOf = value.indexOf("T=");
                        }
                        if (indexOf >= 0) {
                            // Same cookie rebuild as in requestQt: "Q=…;" and "T=…;" pieces are
                            // joined, and the last ';' is dropped before storing qt.
                            cookies = cookies.concat(value.substring(indexOf, value.indexOf(";", indexOf) + 1));
                        }
                    }
                    JSONObject data = body.optJSONObject("data");
                    if (data != null) {
                        json.put("fields", data);
                        json.put("qid", data.optLong("qid"));
                    }
                    if (TextUtils.isEmpty(cookies)) {
                        result = 5099;
                    } else {
                        json.put("qt", cookies.substring(0, cookies.length() - 1));
                        result = 0;
                    }
                }
            } else {
                result = 5099;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = 5099;
        } catch (ClientProtocolException e2) {
            e2.printStackTrace();
            result = 5099;
        } catch (IOException e3) {
            e3.printStackTrace();
            result = 5099;
        } catch (JSONException e4) {
            e4.printStackTrace();
            result = 5099;
        } finally {
            client.getConnectionManager().shutdown();
        }
        return result;
    }

    /**
     * Polls url until the reply's ret.regist_errno leaves 9999 or 60 seconds pass. 0 fills json
     * with account, qid and a qt cookie and returns 0. Any other value returns that value with a
     * failure message. On timeout the last status seen is returned: 9999 if still pending, or 5099
     * if no 200 reply ever parsed.
     */
    int pollSmsRegistration(String url, String[] msg, JSONObject json) {
        int status = 5099;
        msg[0] = getString(R.string.unknown_error_mobile);
        HttpClient client = createHttpClient();
        HttpGet get = new HttpGet(url);
        get.setHeader("Content-Type", "application/x-www-form-urlencoded");
        get.setHeader("Charset", "UTF8");
        long startTime = System.currentTimeMillis();
        long now = startTime;
        // asks once a second for up to a minute while the registration is pending (9999)
        while (now - startTime < 60000L) {
            HttpResponse response = null;
            try {
                response = client.execute(get);
                // A non-200 reply or any caught exception simply waits and tries again within the
                // same time limit.
                if (response.getStatusLine().getStatusCode() == 200) {
                    InputStream content = response.getEntity().getContent();
                    JSONObject ret = new JSONObject(new String(StreamUtils.readBytes(content), "UTF8")).getJSONObject("ret");
                    status = ret.getInt("regist_errno");
                    if (status == 0) {
                        json.put("account", ret.optString("mobile_phone_number"));
                        json.put("qid", ret.optLong("qid"));
                        String q = ret.optString("q");
                        String t = ret.optString("t");
                        // Builds the same cookie form that requestQt produces, for example q "a b"
                        // and t "c" give "Q=a+b;T=c", with each value URL-encoded.
                        json.put("qt", "Q=".concat(URLEncoder.encode(q, "UTF8")).concat(";").concat("T=").concat(URLEncoder.encode(t, "UTF8")));
                        return status;
                    }
                    if (status != 9999) {
                        msg[0] = getString(R.string.fail_sms_reg_fail);
                        return status;
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e2) {
                e2.printStackTrace();
            } catch (IOException e3) {
                e3.printStackTrace();
            } catch (JSONException e4) {
                e4.printStackTrace();
            } finally {
                // The entity is consumed on every turn, so the single client can run the next
                // request. Without this, its connection could still be held by the unread body.
                if (response != null && response.getEntity() != null) {
                    try {
                        response.getEntity().consumeContent();
                    } catch (IOException e6) {
                        e6.printStackTrace();
                    }
                }
            }
            // wait needs the service's monitor held, or it throws IllegalMonitorStateException.
            // The 1000 ms timeout gives the one-second gap between polls.
            synchronized (this) {
                try {
                    wait(1000L);
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
            }
            now = System.currentTimeMillis();
        }
        return status;
    }

    /**
     * Sends a GET to authUrl, with the given cookie only when it is non-empty. It copies name, id
     * and is_register from the JSON reply into json, and stores the try_id cookie as qt. Returns
     * 99110 on a non-200 reply, 5099 on caught exceptions or when no try_id cookie is found, and 0
     * otherwise.
     */
    int requestTryRegistration(String cookie, String authUrl, String[] msg, JSONObject json) {
        msg[0] = getString(R.string.unknown_error_try);
        HttpClient client = createHttpClient();
        HttpGet httpGet = new HttpGet(authUrl);
        httpGet.setHeader("Content-Type", "application/x-www-form-urlencoded");
        httpGet.setHeader("Charset", "UTF8");
        if (!TextUtils.isEmpty(cookie)) {
            httpGet.setHeader("Cookie", cookie);
        }
        JSONObject body;
        String tryId;
        try {
            HttpResponse response = client.execute(httpGet);
            if (response.getStatusLine().getStatusCode() != 200) {
                msg[0] = getString(R.string.fail_try_reg_fail);
                return 99110;
            }
            InputStream content = response.getEntity().getContent();
            body = new JSONObject(new String(StreamUtils.readBytes(content), "UTF8"));
            json.put("account", body.optString("name"));
            json.put("qid", body.optLong("id"));
            json.put("is_register", body.optString("is_register"));
            tryId = null;
            Header[] headers = response.getHeaders("set-cookie");
            for (int i = 0; i < headers.length; i++) {
                String value = headers[i].getValue();
                int indexOf = value.indexOf("try_id=");
                if (indexOf >= 0) {
                    // Unlike requestQt, the ';' is excluded here. "try_id=42; path=/" yields
                    // "try_id=42", and only the first matching header is used.
                    tryId = value.substring(indexOf, value.indexOf(";", indexOf));
                    break;
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return 5099;
        } catch (ClientProtocolException e2) {
            e2.printStackTrace();
            return 5099;
        } catch (IOException e3) {
            e3.printStackTrace();
            return 5099;
        } catch (JSONException e4) {
            e4.printStackTrace();
            return 5099;
        } finally {
            client.getConnectionManager().shutdown();
        }
        int result = 5099;
        if (!TextUtils.isEmpty(tryId)) {
            result = 0;
            try {
                json.put("qt", tryId);
            } catch (JSONException e) {
                e.printStackTrace();
                return result;
            }
        }
        // fields with head_pic from avatar is stored whether or not a try_id was found.
        try {
            JSONObject fields = new JSONObject();
            fields.put("head_pic", body.optString("avatar"));
            json.put("fields", fields);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns MD5 hex digests of the public keys of packageName's signing certificates, one per
     * signature. It returns null when packageName is not among the uid's packages (compared
     * ignoring case), or when the package or a certificate can't be read.
     */
    private String[] getSignatureHashes(int uid, String packageName) {
        String[] hashes = null;
        PackageManager packageManager = getPackageManager();
        String[] packagesForUid = packageManager.getPackagesForUid(uid);
        int length = packagesForUid.length;
        String matchedPackage = null;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            if (packageName.equalsIgnoreCase(packagesForUid[i])) {
                matchedPackage = packageName;
                break;
            }
            i++;
        }
        if (!TextUtils.isEmpty(matchedPackage)) {
            try {
                // Flag 64 is PackageManager.GET_SIGNATURES, which is needed for signatures to be
                // filled in.
                PackageInfo packageInfo = packageManager.getPackageInfo(matchedPackage, 64);
                CertificateFactory instance = CertificateFactory.getInstance("X.509");
                int signatureCount = packageInfo.signatures.length;
                hashes = new String[signatureCount];
                for (int j = 0; j < signatureCount; j++) {
                    // Each hash covers only the certificate's encoded public key, not the whole
                    // certificate, so it stays the same across certificates that reuse a key.
                    hashes[j] = md5Hex(((X509Certificate) instance.generateCertificate(new ByteArrayInputStream(packageInfo.signatures[j].toByteArray()))).getPublicKey().getEncoded());
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (CertificateException e2) {
                e2.printStackTrace();
            }
        }
        return hashes;
    }

    /**
     * Builds a new client with its own connection manager on every call. It uses HTTP/1.1 with
     * UTF-8, 15-second connect and read timeouts, and plain http on port 80 and https on port 443.
     */
    private HttpClient createHttpClient() {
        SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
        BasicHttpParams basicHttpParams = new BasicHttpParams();
        HttpProtocolParams.setVersion(basicHttpParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(basicHttpParams, "UTF-8");
        HttpConnectionParams.setConnectionTimeout(basicHttpParams, 15000);
        HttpConnectionParams.setSoTimeout(basicHttpParams, 15000);
        // Redirects are off so that fetchAuthCode can see the 302 and read its Location header.
        HttpClientParams.setRedirecting(basicHttpParams, false);
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
        ThreadSafeClientConnManager threadSafeClientConnManager = new ThreadSafeClientConnManager(basicHttpParams, schemeRegistry);
        return new DefaultHttpClient(threadSafeClientConnManager, basicHttpParams);
    }

    /**
     * Returns the uppercase hex MD5 of bytes, always 32 characters, or null if the MD5 algorithm
     * is missing.
     */
    private String md5Hex(byte[] bytes) {
        String hex;
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(bytes);
            hex = toHex(instance.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            hex = null;
        }
        return hex;
    }

    /**
     * Writes each byte as two uppercase hex digits, high nibble first, so the output is twice as
     * long as the input.
     */
    private String toHex(byte[] bytes) {
        char[] digits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 240 before the unsigned shift keeps the index within 0–15 even for
            // negative bytes. For example, byte 0xAB gives (0xAB & 240) >>> 4 = 10 and 0xAB & 15 =
            // 11, which is "AB", and byte -1 gives "FF".
            sb.append(digits[(bytes[i] & 240) >>> 4]);
            sb.append(digits[bytes[i] & 15]);
        }
        return sb.toString();
    }

}
