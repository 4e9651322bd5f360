/*
 * Builds, signs and sends HTTP requests to a key-value storage service, and leaves file transfer
 * to subclasses. Each request targets host + "/" + keySpace, plus "/" + key when a key is given.
 * Query parameters are appended to that resource, sorted, and HMAC-SHA1 signed together with a
 * date, and for POST also the body's MD5. The signature travels either as DATE/Authorization
 * headers or, when signInQuery is set, as time/auth query parameters. Transport errors become
 * NetworkException, bad requests ClientException, and other status errors ServerException, with
 * status 500 retried while attempts remain below retryCount.
 */
package com.qihoo.gamehome.supports.storage.client;

import android.text.TextUtils;
import android.util.Log;

import com.qihoo.gamehome.supports.storage.exception.ClientException;
import com.qihoo.gamehome.supports.storage.exception.NetworkException;
import com.qihoo.gamehome.supports.storage.exception.ServerException;
import com.qihoo.gamehome.supports.storage.http.BadRequestException;
import com.qihoo.gamehome.supports.storage.http.HttpStatusException;
import com.qihoo.gamehome.supports.storage.http.HttpTransport;
import com.qihoo.gamehome.supports.crypto.DigestUtil;
import com.qihoo.gamehome.supports.crypto.HmacSigner;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SignatureException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.TreeSet;

import lombok.SneakyThrows;

import org.apache.http.HttpException;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public abstract class StorageClient {
	/**
	 * Held URL-encoded, so the URL path and the signed resource use the same encoded form.
	 */
	protected String keySpace;
	protected String accessKey;
	protected String secretKey;
	protected int retryCount;
	protected String host;
	protected boolean signInQuery;
	protected int timeout;
	/**
	 * Rebuilt by every request with a summary or error text; only the empty-key branch of sendPost
	 * also writes it to the Android log.
	 */
	protected String logMessage = null;

	/**
	 * One transport serves every request, and getStatusCode is read right after a call, so it
	 * reflects that call.
	 */
	private HttpTransport transport;

	@SneakyThrows
	public StorageClient(String keySpace, String accessKey, String secretKey,
			String host, boolean signInQuery, int timeout, int retryCount) {
		transport = new HttpTransport();
		try {
			// With UTF-8 encoding, a keyspace "my space" becomes "my+space".
			this.keySpace = URLEncoder.encode(keySpace, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			logMessage = "UnsupportedEncodingException, keyspace:" + keySpace;
			throw new ClientException(logMessage);
		}
		this.accessKey = accessKey;
		this.secretKey = secretKey;
		this.retryCount = retryCount;
		this.host = host;
		this.signInQuery = signInQuery;
		this.timeout = timeout;
	}

	/**
	 * Seconds since the epoch; this is the date value used when the signature goes in the query.
	 */
	public static long unixTimeSeconds() {
		return System.currentTimeMillis() / 1000L;
	}

	/**
	 * return GMT format date like "Fri, 16 Sep 2011 11:21:45 GMT"
	 */
	public static String gmtDateString() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormatter = new SimpleDateFormat(
				"EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
		// A fixed zero-offset zone and the English locale keep the header independent of the
		// device's zone and language.
		TimeZone timeZone = new SimpleTimeZone(0, "GMT");
		dateFormatter.setTimeZone(timeZone);
		return dateFormatter.format(date);
	}

	/**
	 * Puts query parameters in a canonical order for signing, e.g. "/ks/k?method=get&range=0-9"
	 * and "/ks/k?range=0-9&method=get" both yield "/ks/k?method=get&range=0-9". The TreeSet sorts
	 * whole "name=value" strings and drops exact duplicates.
	 */
	public static String sortQueryParams(String resource) {
		String[] splits = resource.split("\\?");

		String ret = splits[0];

		// A path with no query, or with an empty one such as "/ks?", comes back as "/ks".
		if (splits.length > 1 && !TextUtils.isEmpty(splits[1])) {
			String[] queryStrings = splits[1].split("\\&");
			TreeSet<String> sortedSet = new TreeSet<String>();
			sortedSet.addAll(Arrays.asList(queryStrings));

			{
				int i = 0;
				for (String str : sortedSet) {
					if (i == 0)
						ret += ("?" + str);
					else
						ret += ("&" + str);
					++i;
				}
			}
		}

		return ret;
	}

	/**
	 * For a GET the signed text looks like "GET\n\n\n<date>\n/ks/k?method=get". A
	 * SignatureException from the signer is rethrown as ClientException.
	 */
	public static String computeSignature(String secretKey, String method,
			String signString, String resource) throws ClientException {
		// resource: /<keySpace>[/<key>][?key=value]
		String finalStringToSign = method + "\n" + signString + resource;
		String digest;
		try {
			digest = HmacSigner
					.hmacSha1(finalStringToSign, secretKey);
		} catch (SignatureException e) {
			throw new ClientException("Error occured while caculating sign.");
		}
		return digest;
	}

	public byte[] sendGet(String key, String action, Map<String, String> params) {
		return sendGetRange(key, action, params, null);
	}

	@SneakyThrows
	public byte[] sendGetRange(String key, String action,
			Map<String, String> params, List<String> range) {
		String url = host;
		if (TextUtils.isEmpty(key) == true) {
			if (params.get("method") != "applyUploadId") {
				logMessage = action + ": key should not be null";
				throw new ClientException(logMessage);
			}
		}

		String signResource = "/" + keySpace;
		// Without a key the resource, and the URL, stop at the keyspace.
		if (TextUtils.isEmpty(key) == false) {
			signResource += "/" + key;
		}

		url = url + signResource;
		// In query mode the range becomes a signed "range=a-b" parameter. In header mode it is
		// sent as a Range header that is not part of the signed resource. Either way, the caller's
		// map is changed.
		if (signInQuery && range != null && range.size() == 2) {
			params.put("range", range.get(0) + "-" + range.get(1));
		}
		{
			int i = 0;
			// The raw values are joined in map order and later sorted by sortQueryParams. Because
			// signResource is built only once, the time and auth entries added later are never
			// signed, even on retries.
			for (Entry<String, String> param : params.entrySet()) {
				if (i == 0)
					signResource += ("?" + param.getKey().toString() + "="
							+ param.getValue().toString());
				else
					signResource += ("&" + param.getKey().toString() + "="
							+ param.getValue().toString());

				++i;
			}
		}
		int retryTimes = 0;
		String sign = null;
		List<NameValuePair> headers = new ArrayList<NameValuePair>();
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();

		// Each pass makes a fresh date and signature and clears the headers and parameters; the
		// loop ends only by return or throw.
		while (true) {
			retryTimes++;
			paramList.clear();
			headers.clear();

			String dateString, signString, authString;
			if (signInQuery == false)
				dateString = gmtDateString();
			else
				dateString = String.valueOf(unixTimeSeconds());

			// A GET has no body, so the MD5 and content-type slots of the signed text are left
			// empty.
			signString = "\n\n" + dateString + "\n";
			// A signing failure is only recorded in logMessage, and the request still goes out
			// with whatever sign holds.
			try {
				sign = computeSignature(secretKey, "GET", signString,
						sortQueryParams(signResource));
			} catch (Exception e) {
				// caculate sign exception.
				logMessage = "calculateSign exception: " + e.getMessage();
			}
			authString = "360STOR_" + accessKey + ":" + sign;
			if (signInQuery == false) {
				headers.add(new BasicNameValuePair("DATE", dateString));
				headers.add(new BasicNameValuePair("Authorization", authString));
				if (range != null && range.size() == 2) {
					headers.add(new BasicNameValuePair("Range", "bytes="
							+ range.get(0) + "-" + range.get(1)));
				}
			} else {
				// On a retry these put calls overwrite the previous attempt's time and auth.
				params.put("time", dateString);
				params.put("auth", authString);
			}

			long start = System.currentTimeMillis(), cost;
			try {
				// Every entry in params, including range, time and auth, goes into the request
				// URL.
				for (Entry<String, String> param : params.entrySet()) {
					paramList.add(new BasicNameValuePair(param.getKey()
							.toString(), param.getValue().toString()));
				}
				String requestUrl = HttpTransport.buildUrl(url, paramList);
				byte[] body = transport.get(requestUrl, headers);
				cost = System.currentTimeMillis() - start;
				int status = transport.getStatusCode();
				logMessage = action + " host[" + host + "] k[" + key
						+ "] ks[" + keySpace + "] len[" + body.length + "]"
						+ " ms[" + cost + "] status[" + status + "]";
				if (range != null && range.size() == 2) {
					logMessage += " range[" + range.get(0) + "-" + range.get(1)
							+ "]";
				}
				logMessage += " OK";
				return body;
			} catch (HttpException e) {
				cost = System.currentTimeMillis() - start;
				logMessage = action + " host[" + host + "] k[" + key
						+ "] ks[" + keySpace + "] ms[" + cost + "]";
				logMessage += " err[" + e.toString() + "]";
				throw new NetworkException(e.toString());
			} catch (BadRequestException e) {
				cost = System.currentTimeMillis() - start;
				logMessage = action + " host[" + host + "] k[" + key
						+ "] ks[" + keySpace + "] ms[" + cost + "]";
				logMessage += " err[" + e.toString() + "]";
				throw new ClientException("bad request");
			} catch (HttpStatusException e) {
				cost = System.currentTimeMillis() - start;
				logMessage = action + " host[" + host + "] k[" + key
						+ "] ks[" + keySpace + "] ms[" + cost + "]";
				logMessage += " err[" + e.toString() + "] status[" + e.statusCode + "]";
				// With retryCount 3, a 500 on attempts 1 and 2 loops again, and a 500 on attempt 3
				// throws. With retryCount 0 or 1, a 500 throws at once. Other statuses never
				// retry, and attempts follow one another with no pause.
				if (e.statusCode == 500 && retryTimes < retryCount) {
					logMessage += " will retry[" + retryTimes + "/"
							+ retryCount + "]";
				} else {
					throw new ServerException(e.errorMessage);
				}
			}
		}
	}

	@SneakyThrows
	public byte[] sendPost(String key, byte[] value, String action,
			Map<String, String> params) {
		String url = host;
		if (TextUtils.isEmpty(key) == true) {
			// Unlike sendGetRange, this check also writes the message to the Android log before
			// throwing.
			if (params.get("method") != "hasParts"
					&& params.get("method") != "multiInsert") {
				logMessage = action + ": key should not be null";
				Log.e("QstoreBasic", logMessage);
				throw new ClientException(logMessage);
			}
		}

		String signResource = "/" + keySpace;
		if (TextUtils.isEmpty(key) == false) {
			signResource += "/" + key;
		}
		url = url + signResource;
		{
			int i = 0;
			for (Entry<String, String> param : params.entrySet()) {
				if (i == 0)
					signResource += ("?" + param.getKey().toString() + "="
							+ param.getValue().toString());
				else
					signResource += ("&" + param.getKey().toString() + "="
							+ param.getValue().toString());
				++i;
			}
		}
		int retryTimes = 0;
		String sign = null;
		// The body never changes between attempts, so its MD5 is computed once. The MD5 goes into
		// the signed text and is also sent as the Content-MD5 header or the md5 parameter.
		String md5 = DigestUtil.digestHex(value, "MD5");
		List<NameValuePair> headers = new ArrayList<NameValuePair>();
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();

		while (true) {
			retryTimes++;

			paramList.clear();
			headers.clear();

			String dateString, signString, authString;
			if (signInQuery == false)
				dateString = gmtDateString();
			else
				dateString = String.valueOf(unixTimeSeconds());

			// caculate sign.
			// string to sign: md5 + "\n" + contentType + "\n" + date + "\n",
			// followed by the resource
			signString = md5 + "\n" + "application/octet-stream" + "\n"
					+ dateString + "\n";
			try {
				sign = computeSignature(secretKey, "POST", signString,
						sortQueryParams(signResource));
			} catch (Exception e) {
				// caculate sign exception.
				logMessage = "calculateSign exception: " + e.getMessage();
			}
			authString = "360STOR_" + accessKey + ":" + sign;

			headers.add(new BasicNameValuePair("Content-Type",
					"application/octet-stream"));
			if (signInQuery == false) {
				headers.add(new BasicNameValuePair("DATE", dateString));
				headers.add(new BasicNameValuePair("Authorization", authString));
				headers.add(new BasicNameValuePair("Content-MD5", md5));
			} else {
				params.put("time", dateString);
				params.put("auth", authString);
				// In query mode, MD5, time and auth are sent only as URL parameters and add no
				// headers.
				params.put("md5", md5);
			}

			long start = System.currentTimeMillis(), cost;
			try {
				for (Entry<String, String> param : params.entrySet()) {
					paramList.add(new BasicNameValuePair(param.getKey()
							.toString(), param.getValue().toString()));
				}
				String requestUrl = HttpTransport.buildUrl(url, paramList);
				byte[] body = transport.post(requestUrl, value, headers);
				cost = System.currentTimeMillis() - start;
				int status = transport.getStatusCode();
				// Here len is the size of the uploaded body, not of the response.
				logMessage = action + " host[" + host + "] k[" + key
						+ "] ks[" + keySpace + "] len[" + value.length + "]"
						+ " ms[" + cost + "] status[" + status + "]";
				logMessage += " OK";
				return body;
			} catch (HttpException e) {
				cost = System.currentTimeMillis() - start;
				logMessage = action + " host[" + host + "] k[" + key
						+ "] ks[" + keySpace + "] ms[" + cost + "]";
				logMessage += " err[" + e.toString() + "]";
				throw new NetworkException(e.toString());
			} catch (BadRequestException e) {
				cost = System.currentTimeMillis() - start;
				logMessage = action + " host[" + host + "] k[" + key
						+ "] ks[" + keySpace + "] ms[" + cost + "]";
				logMessage += " err[" + e.toString() + "]";
				throw new ClientException("bad request");
			} catch (HttpStatusException e) {
				cost = System.currentTimeMillis() - start;
				logMessage = action + " host[" + host + "] k[" + key
						+ "] ks[" + keySpace + "] ms[" + cost + "]";
				logMessage += " err[" + e.toString() + "] status[" + e.statusCode + "]";
				// The same 500-only retry rule as in sendGetRange applies.
				if (e.statusCode == 500 && retryTimes < retryCount) {
					logMessage += " will retry[" + retryTimes + "/"
							+ retryCount + "]";
				} else {
					throw new ServerException(e.errorMessage);
				}
			}
		}
	}

	public String encodeUrl(String url) {
		return transport.encodeUrl(url);
	}

	/**
	 * Subclasses define the file transfer on top of sendGet and sendPost, and throw
	 * ClientException when local I/O fails.
	 */
	public abstract byte[] saveToFile(String key, String filepath) throws ClientException;

	public abstract byte[] loadFromFile(String key, String filepath)
			throws ClientException;
}
