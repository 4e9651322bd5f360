package com.qihoo.gamehome.supports.storage.exception;

/**
 * The server answered with an error status.
 */
public class ServerException extends StorageException {

	public ServerException(String message) {
		super(message);
	}
}
