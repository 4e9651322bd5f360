package com.qihoo.gamehome.supports.storage.exception;

/**
 * The request could not be made: bad arguments, signing or local file errors.
 */
public class ClientException extends StorageException {

	public ClientException(String message) {
		super(message);
	}
}
