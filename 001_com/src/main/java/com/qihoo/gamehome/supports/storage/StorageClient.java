package com.qihoo.gamehome.supports.storage;

import com.qihoo.gamehome.supports.storage.client.MultipartUploader;
import com.qihoo.gamehome.supports.storage.exception.StorageException;

/**
 * Downloads stored objects (voice files) from the storage host into local files, in ranged
 * slices of blockSize KiB.
 */
public class StorageClient {

	private String host;
	private int port;
	private String keySpace;
	private String accessKey;
	private String secretKey;
	private boolean signInQuery;
	private int blockSize;
	private int retryCount;

	/**
	 * port 0 keeps the port given in host (or the scheme's default).
	 */
	public StorageClient(String host, int port, String keySpace, String accessKey, String secretKey,
			boolean signInQuery, int blockSize, int retryCount) {
		this.host = host;
		this.port = port;
		this.keySpace = keySpace;
		this.accessKey = accessKey;
		this.secretKey = secretKey;
		this.signInQuery = signInQuery;
		this.blockSize = blockSize;
		this.retryCount = retryCount;
	}

	public void download(String key, String path) throws StorageException {
		String url = port > 0 ? host + ":" + port : host;
		new MultipartUploader(keySpace, accessKey, secretKey, url, signInQuery, blockSize, retryCount)
				.saveToFile(key, path);
	}
}
