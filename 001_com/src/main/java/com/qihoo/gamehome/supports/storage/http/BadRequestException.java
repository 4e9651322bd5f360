package com.qihoo.gamehome.supports.storage.http;

/**
 * The server refused the request as malformed (HTTP 400).
 */
public class BadRequestException extends Exception {

	public BadRequestException(String message) {
		super(message);
	}
}
