package com.qihoo.gamehome.supports.storage.exception;

/**
 * The server could not be reached.
 */
public class NetworkException extends StorageException {

	public NetworkException(String message) {
		super(message);
	}
}
