/*
 * Computes an MD5 hex signature over request parameters plus an app key, sorting the parameters
 * first so their order does not matter.
 */
package com.qihoo.gamehome.http;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.qihoo.gamehome.utils.Md5Util;

import org.apache.http.NameValuePair;

public class ParamSigner {
    public static String sign(List params, String appKey) {
        List<String> items;
        StringBuilder sb = new StringBuilder();
        // Each pair's text (name=value for BasicNameValuePair) is sorted as a string, the texts
        // are concatenated, and the key is appended. Example: b=2 and a=1 with key k hash
        // "a=1b=2k". Null params hash just the key.
        if (params != null) {
            items = new ArrayList<String>();
            for (int i = 0; i < params.size(); i++) {
                String item = ((NameValuePair) params.get(i)).toString();
                items.add(item);
            }
            Collections.sort(items);
            for (String item : items) {
                sb.append(item);
            }
        }
        sb.append(appKey);
        return Md5Util.md5Hex(sb.toString());
    }
}
