/*
 * Builds a string of the first letter of each character's pinyin, via PinyinDatabase.
 */
package com.qihoo.gamehome.utils;

import android.content.Context;
import android.text.TextUtils;

public class PinyinUtils {

	public static String toPinyinInitials(Context ctx, String text) {
		if (TextUtils.isEmpty(text)) {
			// Empty and all-whitespace input both return "#".
			return "#";
		}

		// All whitespace is removed first, so "ab 1" yields "ab1", while "A!" yields "a?" because
		// unmapped chars give "?".
		text = text.replaceAll("\\s", "");
		if (text.trim().length() == 0) {
			return "#";
		}

		String pinyinTemp = "";
		final int len = text.length();
		for (int i = 0; i < len; i++) {
			char c = text.charAt(i);
			String pinyin = PinyinDatabase.getInstance(ctx).toPinyin(ctx, c);
			// 取第一个字母
			pinyinTemp += pinyin.charAt(0);
		}
		return pinyinTemp;
	}
	
}
