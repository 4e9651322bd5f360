/*
 * Fetches the signed-in user's account details in the background. It reads the cookie, builds a
 * signed request URL, posts it, and rewrites the reply into the flat JSON that UserInfoUpdateTask
 * expects. buildAccountUrl sorts the parameters with EntryKeyComparator to compute an MD5
 * signature. parseAccountInfo copies errno, errmsg, consume and the data object, and adds the
 * cookie's first two parts. A missing cookie or a JSON error yields null, which callers treat as a
 * failure.
 */
package com.qihoo.gamehome;

import com.qihoo.gamehome.async.BackgroundTask;
import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.Md5Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class AccountInfoTask extends BackgroundTask
{
    /**
     * Used to look up the version name when the URL is built.
     */
    final GameHomeApplication application;
    
    AccountInfoTask(final GameHomeApplication application) {
        super();
        this.application = application;
    }
    
    protected Object doInBackground(final Object... array) {
        return this.loadAccountInfo((Void[])array);
    }
    
    /**
     * Returns null without any network call when there is no cookie. Otherwise the cookie is split
     * on ';' and its first two pieces become the q and t fields of the result.
     */
    protected String loadAccountInfo(final Void... array) {
        String parseAccountInfo = null;
        final String qidAndToken = AppUtils.getCookie();
        if (qidAndToken != null) {
            final String[] qt_s = qidAndToken.split(";");
            final String buildAccountUrl = this.buildAccountUrl();
            parseAccountInfo = this.parseAccountInfo(HttpServerAgentImpl.getInstance().postList((List)null, buildAccountUrl, 1), qt_s);
        }
        return parseAccountInfo;
    }
    
    public String buildAccountUrl() {
        final Map<String, String> map = new HashMap<String, String>();
        map.put("method", "CommonAccount.getUserInfo");
        map.put("des", "0");
        map.put("head_type", "q");
        map.put("v", AppUtils.getCachedVersionName(this.application));
        map.put("from", "APP_FROM_PLACEHOLDER");
        map.put("format", "json");
        // Sorting the entries fixes the order of the signed string regardless of HashMap
        // iteration. For example, the keys sort as des, format, from, head_type, method, v, which
        // gives "des=0format=json..." with no separator between pairs.
        final ArrayList sourceList = new ArrayList(map.entrySet());
        Collections.sort(sourceList, new EntryKeyComparator(this));
        String string = "";
        for (int i = 0; i < sourceList.size(); ++i) {
            string = String.valueOf(string) + (String)((Map.Entry)sourceList.get(i)).getKey() + "=" + (String)((Map.Entry)sourceList.get(i)).getValue();
        }
        // Signature: MD5 of the key-sorted parameters followed by the signing secret
        final String md5Hex = Md5Util.md5Hex(String.valueOf(string) + "SIGN_SECRET_PLACEHOLDER");
        final StringBuilder sb = new StringBuilder();
        // The query string itself follows HashMap order, unsorted, and every pair gets a leading
        // '&'. The delete below removes the first one.
        for (final String s : map.keySet()) {
            if (!s.startsWith("sc")) {
                sb.append("&" + s + "=" + map.get(s));
            }
        }
        String s2 = map.get("sc");
        if (s2 != null) {
            try {
                s2 = URLEncoder.encode(s2, "UTF-8");
            }
            catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
            }
            sb.append("&sc=" + s2);
        }
        sb.delete(0, 1);
        return "https://login.account.example/intf.php?" + sb.append("&sig=" + md5Hex).toString();
    }
    
    /**
     * On success the output has the form {errno, errmsg, consume, user, save_pwd:"true", q, t}. If
     * any field is missing from the content object, org.json throws JSONException and the method
     * returns null.
     */
    private String parseAccountInfo(final String jsonString, final String[] q_s) {
        String string = null;
        try {
            final JSONObject jsonObject = new JSONObject(jsonString);
            final JSONObject jsonObject2 = new JSONObject();
            final JSONObject jsonObject3 = jsonObject.getJSONObject("content");
            final int int1 = jsonObject3.getInt("errno");
            final String string2 = jsonObject3.getString("errmsg");
            final int int2 = jsonObject3.getInt("consume");
            final JSONObject jsonObject4 = jsonObject3.getJSONObject("data");
            jsonObject2.put("errno", int1);
            jsonObject2.put("errmsg", string2);
            jsonObject2.put("consume", int2);
            jsonObject2.put("user", jsonObject4);
            jsonObject2.put("save_pwd", "true");
            if (q_s != null && q_s.length > 1) {
                jsonObject2.put("q", q_s[0]);
                jsonObject2.put("t", q_s[1]);
            }
            string = jsonObject2.toString();
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        return string;
    }
}
