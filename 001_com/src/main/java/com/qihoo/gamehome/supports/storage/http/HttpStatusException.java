package com.qihoo.gamehome.supports.storage.http;

/**
 * The server answered with a status other than 2xx; errorMessage holds the reply body.
 */
public class HttpStatusException extends Exception {

	public int statusCode;

	public String errorMessage;

	public HttpStatusException(int statusCode, String errorMessage) {
		super("HTTP " + statusCode + ": " + errorMessage);
		this.statusCode = statusCode;
		this.errorMessage = errorMessage;
	}
}
