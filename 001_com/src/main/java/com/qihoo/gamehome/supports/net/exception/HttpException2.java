package com.qihoo.gamehome.supports.net.exception;

/**
 * A failure of an HTTP request.
 */
public class HttpException2 extends RuntimeException {

	public HttpException2(String message) {
		super(message);
	}
}
