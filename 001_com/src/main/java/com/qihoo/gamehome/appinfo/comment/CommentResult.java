/*
 * Holds a response code and message as plain Objects; CommentManagerImpl stores an Integer errno
 * and a String error in them.
 */
package com.qihoo.gamehome.appinfo.comment;

/**
 *
 * 评价结果
 */
public class CommentResult{

	private Object code;		// 状态码
	private Object message;		// 消息

	public Object getCode() {
		return code;
	}

	public void setCode(Object code) {
		this.code = code;
	}

	public Object getMessage() {
		return message;
	}

	public void setMessage(Object message) {
		this.message = message;
	}
}
