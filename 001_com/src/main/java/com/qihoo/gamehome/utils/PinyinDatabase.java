/*
 * Lazy singleton that maps characters to pinyin from the asset "pinyindb/pinyin.txt", one line per
 * CJK ideograph in code-point order. The loaded lines are held only through a static
 * SoftReference, so the system may free them under memory pressure. toPinyin then reloads them
 * from the asset. Letters become lowercase and digits pass through. Ideographs take the text
 * before the first comma of their line, and anything else gives "?".
 */
package com.qihoo.gamehome.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

class PinyinDatabase {

    /**
     * Only reference to the loaded lines; the instance keeps no strong copy.
     */
    private static SoftReference cachedList = null;

    private static PinyinDatabase instance = null;

    /**
     * Synchronized so that concurrent first calls create one instance; toPinyin itself is not
     * synchronized.
     */
    public synchronized static PinyinDatabase getInstance(Context context) {
        if (instance != null) {
            return instance;
        }

        instance = new PinyinDatabase(context);
        return instance;
    }

    private PinyinDatabase(Context context) {
        loadPinyinList(context);
    }

    private ArrayList loadPinyinList(Context context) {
        ArrayList<String> allText = new ArrayList<String>();
        // The reference is set before reading, so an IOException part way leaves the lines read so
        // far in place.
        cachedList = new SoftReference(allText);
        try {

            InputStream is = context.getAssets().open("pinyindb/pinyin.txt");
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String str = br.readLine();
            while (str != null) {
                allText.add(str);
                str = br.readLine();
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return allText;
    }

    final String toPinyin(Context ctx, char source) {
        byte[] bytes = new byte[0];
        try {
            bytes = String.valueOf(source).getBytes("utf8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A single UTF-8 byte means ASCII. ASCII punctuation and spaces match no branch and fall
        // through to "?".
        if (bytes.length == 1) {
            if (bytes[0] >= 'A' && bytes[0] <= 'Z') {
                return String.valueOf(source).toLowerCase();
            } else if (bytes[0] >= 'a' && bytes[0] <= 'z') {
                return String.valueOf(source);
            } else if (bytes[0] >= '0' && bytes[0] <= '9') {
                return String.valueOf(source);
            }
        } else if (bytes.length > 1) {
            if (source >= 0x4E00 && source <= 0x9FA5) {
                // If the list has been reclaimed, get() returns null and the asset is read again.
                if (cachedList == null) return "?";
                ArrayList allText = (ArrayList) cachedList.get();
                if (allText == null) {
                    allText = loadPinyinList(ctx);
                }

                int index = source - 0x4E00;
                if (index < allText.size()) {
                    String wordText = (String) allText.get(index);
                    String pinyin = wordText.split(",")[0];
                    return pinyin;
                }
            }
        }

        return "?";
    }
}
