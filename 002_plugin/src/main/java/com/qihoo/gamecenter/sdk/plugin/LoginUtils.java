/*
 * Helpers for account registration: input checks for non-ASCII text, Chinese characters and weak
 * passwords, MD5 hashing through PluginUtils.md5, and a signed register URL. buildRegisterUrl ties
 * them together: it hashes the password, derives a device hash from the IMEI and OS release, sorts
 * the parameters with CollatorComparator and signs their concatenation with hashAndEncode.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * 账号注册与输入校验相关的工具方法
 */
public final class LoginUtils {

	/**
	 * 删除第一个非ASCII字符及其之后的所有字符
	 * @param editable Editable对象
	 * @return 删除后的Editable对象；没有非ASCII字符时返回null
	 */
    public static Editable trimAfterNonAscii(Editable editable) {
    	int cursor = -1;
        if (!TextUtils.isEmpty(editable)) {
            char[] testChars = editable.toString().toCharArray();
            for (int i = 0; i < testChars.length; i++) {
                // Integer division by 0x80 is non-zero exactly for chars at or above 128.
                if (testChars[i] / 0x80 != 0) {
                    cursor = i;
                    break;
                }
            }
        }

        // Example: "ab中c" gives cursor 2, so the Editable is cut to "ab" and that same object is
        // returned.
        return cursor != -1 ? editable.delete(cursor, editable.length()) : null;
    }

	public static String randomNumberString() {
		return String.valueOf(Math.abs(new Random().nextInt()));
	}
	
	private static String getDeviceHash(Context context) {
		final TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = telephony.getDeviceId();
		// Without an IMEI this placeholder still gives the hash a fixed first part.
		if (imei == null) imei = "none imei";
		String androidIdentity = Build.VERSION.RELEASE;
		try {
			return URLEncoder.encode(PluginUtils.md5(imei + androidIdentity), "UTF-8").toLowerCase();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Reached only if UTF-8 encoding fails; the unhashed concatenation is returned then.
		return imei + androidIdentity;
	}
	
	public static String buildRegisterUrl(Context context, String account, String password, String uc, String sc) {
		String payload = null;
		try {
			// Only the MD5 of the password goes into the request; if it cannot be encoded the
			// method returns null.
			payload = "password=" + URLEncoder.encode(PluginUtils.md5(password), "UTF-8").toLowerCase();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		List<String> list = new ArrayList<String>();
		list.add("account=" + account);
		list.add("type=" + (Pattern.matches("^(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w{2,3}){1,3})$", account) ? 1 : 4));
		list.add(payload);
		list.add("pwdmethod=" + 1);
		list.add("fields=qid,username,loginemail");
		list.add("head_type=q");
		list.add("mid=" + getDeviceHash(context));
		list.add("sc=" + sc);
		list.add("uc=" + uc);
		list.add("method=CommonAccount.register");
		list.add("from=YOUR_APP_FROM");
		list.add("v=0.6");
		list.add("format=json");
		list.add("debug=1");
		// Sorting comes before both strings are built, so the signed text and the query list the
		// parameters in the same order.
		Collections.sort(list, new CollatorComparator());
		StringBuilder sb = new StringBuilder();
		StringBuilder sbSrc = new StringBuilder();
		// sbSrc joins the raw items with no separator for signing, while sb joins them with & and
		// URL-encodes only the account and sc values.
		for (String item: list) {
			sbSrc.append(item);
			if (item.startsWith("account=")) {
				sb.append("&account=" + urlEncode(account));
			} else if (item.startsWith("sc=")) {
				sb.append("&sc=" + urlEncode(sc));
			} else sb.append("&" + item);
		}
		// The signature is the MD5 of the raw joined items plus the key, so it covers the
		// unencoded values.
		sb.append("&sig="+hashAndEncode(sbSrc.toString(), "YOUR_SIGN_KEY"));
		// Drops the leading & added before the first item.
		sb.delete(0, 1);
		String url = "http://login.example/intf.php?" + sb.toString();
		
		String testSign = url + "\n" + sbSrc.toString() + "YOUR_SIGN_KEY";
		Logger.info();
		return url;
	}
	
	public static String hashAndEncode(String data, String salt) {
		String result = "";
		// Null or empty data yields an empty string instead of a hash of the salt alone.
		if (TextUtils.isEmpty(data)) return result;
		try {
			return URLEncoder.encode(PluginUtils.md5(data + salt), "UTF-8").toLowerCase();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static boolean isChineseChar(char c) {
        // U+4E00 to U+9FA5 is the basic CJK unified ideographs block; extension blocks and CJK
        // punctuation are not counted.
        return c >= 0x4E00 && c <= 0x9FA5;
    }
	
	public static boolean isWeakPassword(String password) {
		boolean isSequence = false;
		char[] chars = password.toCharArray();
		// Reads chars[0] and chars[1], so the password needs at least two characters.
		// Character.getNumericValue gives 0 to 9 for digits and 10 to 35 for letters, so an even
		// step counts for both: 987654 has step 1, abcdef step -1, 1111 step 0.
		int step = Character.getNumericValue(chars[0]) - Character.getNumericValue(chars[1]);
		// Symbols give negative values, so a password starting with one skips the sequence test.
		if (Character.getNumericValue(chars[0]) >= 0 && Character.getNumericValue(chars[1]) >= 0) {
			isSequence = true;
			for (int i=1; i<chars.length-1; i++) {
				if (Character.getNumericValue(chars[i]) - Character.getNumericValue(chars[1+i]) != step) {
					isSequence = false;
					break;
				}
			}
		}
		// indexOf matches substrings of the whole comma-joined list, so any fragment of an entry,
		// such as qwe or admi, also counts as weak, and the match is case-sensitive.
		return isSequence
				|| (("asdasd,asdfgh,asdfghjkl,Iloveyou,qwerty,Password,Passwd,Woaini,Wodemima,Woaiwojia,zxcvbn,tamade,nimade,123abc,0123456, 0123456789,100200,102030,121212,111222,115415,123000,123123,123789,12301230,123321,123456,1234560,123465,1234567,12345678,123456789,1234567890,123123123,1314520,1314521,147258369,147852369,159357,168168,201314,211314,321321,456456," +
						"4655321,521521,5201314,520520,741852,741852963,7758258,7758521,654321,852963,987654,963852741,000000,11111111111111,112233,666666,888888,abcdef,abcabc,abc123,a1b2c3,aaa111,123qwe,qweasd,admin,password,p@ssword,passwd,iloveyou,1qaz2wsx,qwertyuiop,qq123456,1q2w3e4r,123456abc,abc123456,qazwsxedc,1q2w3e4r5t").indexOf(password)>=0);
	}

	public static boolean containsChinese(final String cs) {
        boolean result = false;
    	// Null, empty or whitespace-only input returns false.
    	if (cs == null || "".equals(cs.trim())) return result;
    	
        for (int index = 0; index < cs.length(); index++) {
            if (isChineseChar(cs.charAt(index))) {
                result = true;
                break;
            }
        }
        
        return result;
    }
	
	public static String urlEncode(String data) {
		try {
			return URLEncoder.encode(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// On encoding failure the input is returned unencoded.
		return data;
	}

}
