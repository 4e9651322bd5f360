/*
 * Reads the errno and error fields from a JSON response string.
 */
package com.qihoo.gamehome.appinfo.comment;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 评论返回结果处理
 */
public class CommentJsonParser {

	/**
	 * 请求结果
	 */
	public static int parseErrno(final String json){
		// 1 is returned for a null or empty string and for any parse failure or missing errno,
		// e.g. "{}" gives 1 and {"errno":0} gives 0.
		int errno = 1;
		if(!TextUtils.isEmpty(json)){
			try {
				JSONObject obj = new JSONObject(json);
				errno = obj.getInt("errno");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return errno;
	}

	/**
	 * 错误信息
	 */
	public static String parseError(final String json){
		String error;
		try {
			JSONObject obj = new JSONObject(json);
			error = obj.getString("error");
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including empty input, returns the exception's message instead, which
			// may be null.
			error = e.getMessage();
		}
		return error;
	}

}
