package com.qihoo.gamehome.supports.storage.exception;

import com.qihoo.gamehome.supports.net.exception.QStoreException;

/**
 * Base of the storage client's failures.
 */
public class StorageException extends QStoreException {

	public StorageException(String message) {
		super(message);
	}
}
