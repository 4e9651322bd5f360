/*
 * Validates a nickname on the device and reports the outcome through a Handler. Valid names go to
 * UserApi for the real change. checkName returns 0 or a negative code, and validateAndReportName
 * turns each code into a Handler message carrying a NicknameUploadResult. The order of checks
 * decides which code wins when a name breaks several rules.
 */
package com.qihoo.gamehome.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.gamehome.http.UserApi;
import com.qihoo.gamehome.model.NicknameUploadResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NameChecker {
	
	private static int byteLength(String content)
	{
	    char[] chars = content.toCharArray();
	    int bytelength = 0;
	    
	    // Each char is measured by its encoded bytes, capped at 2. ASCII counts 1 and a CJK char
	    // counts 2, so "ab中文" gives 1 + 1 + 2 + 2 = 6.
	    for(int i = 0; i < chars.length; i++)
	    {
	        //each char must be encoded into bytes
	        byte[] b = ("" + chars[i]).getBytes();
	        //count at most 2 bytes per char
	        bytelength += (b.length > 2? 2 : b.length);
	    }
	    return bytelength;
	}
	
	public static boolean isAllDigits(String str) {	
	    // "*" also matches the empty string, so "" counts as all digits.
	    Pattern pattern = Pattern.compile("[0-9]*");  
	    Matcher isNum = pattern.matcher(str);
	    if( !isNum.matches() ){  
	        return false;
	     }
	    return true;
	}
	
	/**
	 * Returns 0 when the name passes. Network is checked first, and the "360u" prefix check comes
	 * before the plain "360" check, so "360uX" gives -3, not -9.
	 */
	private static int checkName(Context context, String name) {
		if (!AppUtils.isNetworkAvailable(context)) {
			return -1;
		}
		
		if (TextUtils.isEmpty(name)) {
			return -2;
		}
		
		if (name.startsWith("360u") || name.startsWith("360U")) {
			return -3;
		}
		
		if (name.indexOf("360") >= 0) {
			return -9;
		}
		
		// Allows only ASCII letters, digits, '_', '.' and CJK ideographs U+4E00 to U+9FA5.
		if (!name.matches("^[0-9a-zA-Z_\\.\\x{4e00}-\\x{9fa5}]+$")) {
			return -5;
		}
		
		int byteLen = byteLength(name);
		// Measured length must lie in 2..14, which allows up to 7 CJK chars or 14 ASCII chars.
		if (byteLen > 14) {
			return -7;
		}
		
		if (byteLen < 2) {
			return -6;
		}
		
		if (isAllDigits(name)) {
			return -8;
		}
		
		return 0;
	}
	
	public static void validateAndReportName(Context context,Handler h, String constraintName) {
		int code = checkName(context, constraintName);
		boolean isIdentified = (code == 0);
		if (!isIdentified) {
			switch (code) {
				// The no-network case sends what 1; the other codes shown send what 0. All use
				// arg1 2, arg2 -1 and the result as obj.
				case -1:
					h.obtainMessage(1,
									2,
									-1, 
									NicknameUploadResult.modified_fail.withMessage("")).sendToTarget();
					break;
				case -2:
					h.obtainMessage(0,
									2,
									-1, 
									NicknameUploadResult.empty_name.withMessage("")).sendToTarget();
					break;
				case -3:
					h.obtainMessage(0,
									2,
									-1, 
									NicknameUploadResult.name_360U.withMessage("")).sendToTarget();
					break;
				case -4:
					h.obtainMessage(0,
									2,
									-1, 
									NicknameUploadResult.name_invailed.withMessage("")).sendToTarget();
					break;
				case -5:
					h.obtainMessage(0,
									2,
									-1, 
									NicknameUploadResult.name_specialCode.withMessage("")).sendToTarget();
					break;
				case -6:
					h.obtainMessage(0,
									2,
									-1, 
									NicknameUploadResult.name_too_short.withMessage("")).sendToTarget();
					break;
				case -7:
					h.obtainMessage(0,
									2,
									-1, 
									NicknameUploadResult.name_too_long.withMessage("")).sendToTarget();
					break;
				case -8:
					h.obtainMessage(0,
							2,
							-1, 
							NicknameUploadResult.name_alldigtal.withMessage("")).sendToTarget();
					break;
				case -9:
					h.obtainMessage(0,
							2,
							-1, 
							NicknameUploadResult.name_360.withMessage("")).sendToTarget();
					break;
			}
		} else {
			// Only a name that passes every check reaches the server, with the same Handler
			// getting the reply.
			UserApi api = new UserApi(context);
			api.modifyNickName(constraintName, h);
		}
	}
	
	public static void queryName(Context context, Handler h,String nickName) {
		UserApi api = new UserApi(context);
		// Passes nickName with "q" to UserApi.modifyHeadShot; no local checks run.
		api.modifyHeadShot(nickName,"q",h);
	}
}
