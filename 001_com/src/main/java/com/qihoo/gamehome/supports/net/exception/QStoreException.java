package com.qihoo.gamehome.supports.net.exception;

/**
 * A failure reported by the storage service.
 */
public class QStoreException extends RuntimeException {

	public QStoreException(String message) {
		super(message);
	}
}
