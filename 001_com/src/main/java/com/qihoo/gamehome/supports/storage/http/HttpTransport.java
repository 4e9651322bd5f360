/*
 * Wraps HttpURLConnection for the storage client. get and post both go through execute, which
 * sends the headers and an optional body, reads the whole reply and turns bad statuses into
 * exceptions. statusCode and lastConnection are overwritten on every call, so getStatusCode and
 * encodeUrl describe only the most recent request.
 */
package com.qihoo.gamehome.supports.storage.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpException;
import org.apache.http.NameValuePair;

/**
 * Sends one storage request at a time and keeps the status and headers of the last reply.
 */
public class HttpTransport {

	private int statusCode;

	private HttpURLConnection lastConnection;

	/**
	 * Appends the pairs, URL-encoded, as the query: "http://h/ks/k" and method=get gives
	 * "http://h/ks/k?method=get".
	 */
	public static String buildUrl(String url, List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder(url);
		for (int i = 0; i < params.size(); i++) {
			NameValuePair pair = params.get(i);
			// Only the first pair picks the separator: '?' when url has no query yet, else '&'.
			// For example, "h/k?a=1" plus b=2 gives "h/k?a=1&b=2".
			sb.append(i == 0 ? (url.indexOf('?') < 0 ? '?' : '&') : '&');
			try {
				sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				// Java platforms must support UTF-8, so this unencoded fallback is not expected to
				// run.
				sb.append(pair.getName()).append('=').append(pair.getValue());
			}
		}
		return sb.toString();
	}

	public byte[] get(String url, List<NameValuePair> headers)
			throws HttpException, BadRequestException, HttpStatusException {
		return execute("GET", url, null, headers);
	}

	public byte[] post(String url, byte[] body, List<NameValuePair> headers)
			throws HttpException, BadRequestException, HttpStatusException {
		return execute("POST", url, body, headers);
	}

	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * Returns the named header of the last reply, e.g. "Content-Range" gives
	 * "bytes 0-99/100"; null when there was no reply or no such header.
	 */
	public String encodeUrl(String name) {
		return lastConnection == null ? null : lastConnection.getHeaderField(name);
	}

	private byte[] execute(String method, String url, byte[] body, List<NameValuePair> headers)
			throws HttpException, BadRequestException, HttpStatusException {
		byte[] reply;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Stored before the request is sent, so encodeUrl can still read the reply headers
			// when execute later throws a status exception.
			lastConnection = conn;
			conn.setRequestMethod(method);
			for (NameValuePair header : headers) {
				conn.setRequestProperty(header.getName(), header.getValue());
			}
			if (body != null) {
				conn.setDoOutput(true);
				// The body is sent with a fixed Content-Length instead of being buffered or
				// chunked by the connection.
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			statusCode = conn.getResponseCode();
			// Statuses of 400 and above carry their body on the error stream, where getInputStream
			// would throw. Either stream may be null, which gives an empty reply.
			InputStream in = statusCode < 400 ? conn.getInputStream() : conn.getErrorStream();
			reply = in == null ? new byte[0] : readAll(in);
		} catch (IOException e) {
			throw new HttpException(e.toString(), e);
		}
		// A 400 gets its own exception so callers can tell a malformed request apart. Any other
		// status outside 2xx, including 3xx, becomes HttpStatusException carrying the body text.
		if (statusCode == 400) {
			throw new BadRequestException(new String(reply));
		}
		if (statusCode < 200 || statusCode >= 300) {
			throw new HttpStatusException(statusCode, new String(reply));
		}
		return reply;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		try {
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		return bytes.toByteArray();
	}
}
