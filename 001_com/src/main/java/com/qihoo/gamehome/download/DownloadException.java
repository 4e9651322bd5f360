/*
 * Checked exception carrying a numeric download status code and its text; the text is kept only in
 * errorMessage, so getMessage() returns null.
 */
package com.qihoo.gamehome.download;

public class DownloadException extends Exception {
	
	int errorCode;
	
	String errorMessage;

	public DownloadException (int errorCode, String errorMsg) {
		this.errorCode = errorCode;
		this.errorMessage = errorMsg;
	}
}
