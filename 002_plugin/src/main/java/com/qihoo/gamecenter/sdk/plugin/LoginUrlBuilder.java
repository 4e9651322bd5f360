/*
 * Builds signed GET URLs for a login service endpoint from SdkSettings and an SDK version string.
 * Each builder fills a parameter map and sorts its entries with LoginParamComparator to form the
 * signing string. It then writes the query in map iteration order, moves sc to the end and appends
 * sig, the MD5 of the signing string plus a fixed secret. buildLoginUrlFromIntent reads the
 * version from the Intent through IntentUtils before delegating to the private login builder.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Intent;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LoginUrlBuilder {
    public static String buildLoginUrlFromIntent(SdkSettings accountInfo, Intent intent) {
        return buildLoginUrl(accountInfo, IntentUtils.getInsdkVersion(intent));
    }

    /**
     * Passes null through instead of encoding it, so an absent value appears as the text "null" in
     * the query.
     */
    private static String encodeValue(String value) {
        return (value == null) ? null : LoginUtils.urlEncode(value);
    }

    /**
     * Returns null only when accountInfo is null; no field of accountInfo goes into the URL.
     * insdkVersion must be non-null, since String.concat throws on a null argument.
     */
    public static String buildUserInfoUrl(SdkSettings accountInfo, String insdkVersion) {
        if (accountInfo == null) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        params.put("method", "CommonAccount.getUserInfo");
        params.put("des", "0");
        params.put("head_type", "q");
        params.put("v", "Qhopensdk-".concat(insdkVersion));
        params.put("from", "YOUR_FROM_ID");
        params.put("format", "json");
        // Sorting fixes the order of the signing string, which a HashMap does not guarantee; the
        // query itself may list parameters in any order because only the signature depends on
        // order.
        List<Map.Entry<String, String>> paramArr = new ArrayList<>(params.entrySet());
        Collections.sort(paramArr, new LoginParamComparator());
        // Sorted key=value pairs, signed with the secret below
        String strParam = "";
        for (int i = 0; i < paramArr.size(); i++) {
            // Pairs are joined with no separator, e.g. des=0 followed by format=json gives
            // "des=0format=json"; the values here are never encoded.
            strParam = strParam + ((String) ((Map.Entry) paramArr.get(i)).getKey()) + "=" + ((String) ((Map.Entry) paramArr.get(i)).getValue());
        }
        StringBuilder param = new StringBuilder();
        for (String key : params.keySet()) {
            // Any key starting with sc is left out here so that sc can be URL-encoded and placed
            // last.
            if (!key.startsWith("sc")) {
                param.append("&" + key + "=" + params.get(key));
            }
        }
        // This map never holds sc, so this branch is not taken in this method.
        String sc = params.get("sc");
        if (sc != null) {
            try {
                sc = URLEncoder.encode(sc, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            param.append("&sc=" + sc);
        }
        // Removes the leading & left by the first appended pair.
        param.delete(0, 1);
        return "https://login.example/intf.php?" + param.append("&sig=" + PluginUtils.md5(strParam + "YOUR_SIGN_SECRET")).toString();
    }

    private static String buildLoginUrl(SdkSettings accountInfo, String insdkVersion) {
        // A null settings object or an empty channel yields null, which callers must handle.
        if (accountInfo == null || TextUtils.isEmpty(accountInfo.getChannel())) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        params.put("method", "UserIntf.login");
        params.put("username", accountInfo.getGameId());
        params.put("password", accountInfo.getChannel());
        params.put("des", "0");
        // is_keep_alive is sent as 0 only when isFinished() is true; otherwise the key is absent
        // from both the query and the signature.
        if (accountInfo.isFinished()) {
            params.put("is_keep_alive", "0");
        }
        // sc and uc are added as a pair only when payload and extra info are both non-empty, so
        // neither is ever sent alone.
        if (!TextUtils.isEmpty(accountInfo.getPayload()) && !TextUtils.isEmpty(accountInfo.getExtraInfo())) {
            params.put("sc", accountInfo.getPayload());
            params.put("uc", accountInfo.getExtraInfo());
        }
        params.put("head_type", "q");
        params.put("v", "Qhopensdk-".concat(insdkVersion));
        params.put("from", "YOUR_FROM_ID");
        params.put("format", "json");
        List<Map.Entry<String, String>> paramArr = new ArrayList<>(params.entrySet());
        Collections.sort(paramArr, new LoginParamComparator());
        // Sorted key=value pairs, signed with the secret below
        String strParam = "";
        for (int i = 0; i < paramArr.size(); i++) {
            strParam = strParam + ((String) ((Map.Entry) paramArr.get(i)).getKey()) + "=" + ((String) ((Map.Entry) paramArr.get(i)).getValue());
        }
        StringBuilder param = new StringBuilder();
        for (String key : params.keySet()) {
            if (!key.startsWith("sc")) {
                // Unlike buildUserInfoUrl, values here go through encodeValue, while the signing
                // string above still uses the raw values.
                param.append("&" + key + "=" + encodeValue(params.get(key)));
            }
        }
        String sc = params.get("sc");
        if (sc != null) {
            // sc is encoded with URLEncoder rather than LoginUtils.urlEncode; an encoding failure
            // leaves sc raw, and it is still appended.
            try {
                sc = URLEncoder.encode(sc, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            param.append("&sc=" + sc);
        }
        param.delete(0, 1);
        return "https://login.example/intf.php?" + param.append("&sig=" + PluginUtils.md5(strParam + "YOUR_SIGN_SECRET")).toString();
    }
}
