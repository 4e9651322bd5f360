/*
 * Adapts the abstract storage client to local files. It adds two requests, a fetch and an insert,
 * each tagged with a "method" query parameter. saveToFile downloads a key's bytes and writes them
 * to a path. loadFromFile reads a path and uploads its bytes under a key. Local I/O failures
 * become ClientException, while network and server errors from the base class pass through
 * unchanged.
 */
package com.qihoo.gamehome.supports.storage.client;

import com.qihoo.gamehome.supports.storage.exception.ClientException;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FileStorageClient extends StorageClient {
	public FileStorageClient(String keySpace, String accessKey,
			String secretKey, String host, boolean signInQuery, int timeout,
			int retryCount) {
		super(keySpace, accessKey, secretKey, host, signInQuery, timeout,
				retryCount);
	}

	public byte[] get(String key) {
		// A fresh map per call matters because sendGetRange may add range, time and auth entries
		// to it.
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "get");
		return super.sendGet(key, "get", params);
	}

	public byte[] put(String key, byte[] value) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("method", "insert");
		return super.sendPost(key, value, "insert", params);
	}

	@Override
	public byte[] saveToFile(String key, String filepath) throws ClientException {
		// The download happens before the file is opened, so a failed fetch never creates or
		// truncates filepath.
		byte[] body = get(key);
		FileOutputStream writer = null;
		try {
			writer = new FileOutputStream(filepath);
			writer.write(body);
			writer.flush();
			// On success the caller gets an empty array rather than the downloaded bytes.
			body = new byte[0];
		} catch (IOException e) {
			throw new ClientException("write file failed. key=" + key
					+ " filepath=" + filepath);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					// An exception thrown here in finally replaces any exception already leaving
					// the try block.
					throw new ClientException("close file failed. key=" + key
							+ " filepath=" + filepath);
				}
			}
		}
		return body;
	}

	@Override
	public byte[] loadFromFile(String key, String filepath) throws ClientException {
		FileInputStream reader = null;
		byte[] body = new byte[0];
		try {
			reader = new FileInputStream(filepath);
			// The whole file is read into one buffer and sent in a single POST; the server's
			// response body is returned.
			byte[] value = new byte[reader.available()];
			reader.read(value);
			body = put(key, value);
		} catch (IOException e) {
			throw new ClientException("read file failed. key=" + key + " filepath="
					+ filepath);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					throw new ClientException("close file failed. key=" + key
							+ " filepath=" + filepath);
				}
			}
		}
		return body;
	}
}
