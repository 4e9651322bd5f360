/*
 * Makes blocking HTTP calls through Apache HttpClient instances built by HttpClientFactory, with a
 * fresh client for each call, cookies shared through CookieUtils, and one instance handed out by
 * getInstance. buildQuery posts to a URI and wraps the UTF-8 body. buildKeyValue fetches binary
 * content and wraps it as Base64 inside JSON. Both pass a numeric result code, a message and the
 * payload to JsonCallbackUtils.buildCallbackJson. decode returns the raw body string, or null when
 * an exception occurs. Each call sets 15-second connect and read timeouts, turns off redirects,
 * and shuts down its client's connection manager in finally.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;

public final class HttpImageAgentImpl implements ParamBuilder{
	
/**
 * Created on the first getInstance call and returned by every later one.
 */
private static ParamBuilder sharedInstance;
	
	private static String TAG = "HttpImageAgentImpl";
	
	private HttpClientFactory httpHelper;
	
	private Context context;
	
	/**
	 * The context is kept for the network check that buildQuery and buildKeyValue run after each
	 * request.
	 */
	private HttpImageAgentImpl( Context context, String userAgent ){
		this.httpHelper = new HttpClientFactory( context,  userAgent );
		this.context = context;
	}
	
	/**
	 * Synchronized, so concurrent first calls create only one instance. Arguments passed after the
	 * first call are ignored, so the first caller's context and user agent stay in use.
	 */
	public static synchronized ParamBuilder getInstance(  Context mContext, String userAgent  ){
		if ( sharedInstance == null )
			sharedInstance = new HttpImageAgentImpl( mContext, userAgent );
		return sharedInstance;
	}
	
	/**
	 * Reads in 1024-byte chunks until read returns 0 or -1. An IOException is printed and the
	 * bytes gathered so far are returned, so a broken stream yields a shorter array instead of an
	 * exception.
	 */
	private static byte[] readStream(InputStream inputStream) {
		ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(0);
		byte[] buffer = new byte[1024];
		int bytesRead = 0;
		
		try {
			while ((bytesRead = inputStream.read(buffer)) > 0) {
				byteArrayBuffer.append(buffer, 0, bytesRead);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return byteArrayBuffer.toByteArray();
	}
	
	/**
	 * Posts to the encoded URI with no request body. The result code stays 0 unless an exception
	 * sets 2, 3 or 4. A non-200 status keeps result 0 with an empty payload, while a 200 reads the
	 * body as UTF-8 and then stores the response cookies.
	 */
	@Override
	public final String buildQuery( String uriString ) {
		int result = 0;
		String resultString = "";
		String msg = "";
		InputStream is = null;
		
		String tag = TAG;
		Logger.log();
		HttpClient client = null;
	
		try {
			
			client = httpHelper.createHttpClient( uriString );
			HttpParams params1 = client.getParams();
	        HttpConnectionParams.setConnectionTimeout(params1, 15000);
	        HttpConnectionParams.setSoTimeout(params1, 15000);
	        // With redirects off, a 3xx response reaches the status check as a non-200 code and is
	        // not followed.
	        HttpClientParams.setRedirecting(params1, false);
	        
			HttpPost request = new HttpPost(HttpClientFactory.encodeUri( uriString ));
			request.setHeader("Content-Type",
					"application/x-www-form-urlencoded");
			request.setHeader("Charset", "UTF-8");
			request.setHeader("Cookie", CookieUtils.getCookie() );
			request.setHeader("User-Agent", httpHelper.userAgent);

			HttpResponse response = client.execute(request);

			if (response != null) {
				int st = response.getStatusLine().getStatusCode();
				
				String tag2 = TAG;
				String subMsg2 = "st = " + st;
				Logger.log();
	
				if (st == 200) {
					HttpEntity entity = response.getEntity();
					is = entity.getContent();
					resultString = new String(readStream(is), "UTF-8");
					CookieUtils.saveCookiesFromResponse( response );
				}
			}

		} catch (SSLHandshakeException e) {
			// SSLHandshakeException and InterruptedIOException are subclasses of IOException, so
			// they must be caught before it; a handshake failure maps to result 3.
			e.printStackTrace();
			result = 3;
			msg = StringTable.getString( StringIds.ssl_exception );
		} catch (InterruptedIOException e) {
			// connect and read timeouts
			e.printStackTrace();
			result = 4;
			msg = StringTable.getString( StringIds.time_out );
		} catch (IOException e) {
			e.printStackTrace();
			result = 2;
			msg = StringTable.getString( StringIds.io_exception );
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
			
			// This runs after success and failure alike. On a network that
			// PluginUtils.isUnicomNetwork reports, result becomes 5 with the apn_wap_tips message,
			// whatever was set before.
			if (PluginUtils.isUnicomNetwork(context)) {
				result = 5;
				msg = StringTable.getString(StringIds.apn_wap_tips);
			}
		}
		
		String tag1 = TAG;
		String subMsg1 = "doGetLoginInfo result --> " + resultString;
		Logger.log();
		
		// Off such a network, a timeout gives (4, time_out text, "") and a 200 with body {"a":1}
		// gives (0, "", that body).
		return JsonCallbackUtils.buildCallbackJson(result, msg, resultString);
	}
	
	/**
	 * GET request carrying vtGuid in a "vt_guid" header. On 200 the result is JSON with the first
	 * "sc" header value, if any, and the body passed through Base64.encodeToString (flags 23) under "bitmap".
	 * Otherwise the result is null. Cookies are not stored here.
	 */
	@Override
	public final String buildKeyValue( String uriString, String vtGuid ) {
		int result = 0;
		// Stays null on a non-200 status or on a JSONException. That catch sets no result code, so
		// the callback then carries result 0 and a null payload.
		String resultString = null;
		String msg = "";
		InputStream is = null;
		HttpClient client = null;
		
		try {
			client = httpHelper.createHttpClient( uriString );
			HttpParams params = client.getParams();
	        HttpConnectionParams.setConnectionTimeout(params, 15000);
	        HttpConnectionParams.setSoTimeout(params, 15000);
	        HttpClientParams.setRedirecting(params, false);
	        
			HttpGet request = new HttpGet(HttpClientFactory.encodeUri( uriString ));
			request.setHeader("Content-Type",
					"application/x-www-form-urlencoded");
			request.setHeader("Charset", "UTF-8");
			request.setHeader("Cookie", CookieUtils.getCookie() );
			request.setHeader("User-Agent", httpHelper.userAgent);
			request.setHeader("vt_guid", vtGuid );
	
			HttpResponse response = client.execute(request);
			if (response != null) {
				int st = response.getStatusLine().getStatusCode();
				
				String tag1 = TAG;
				String subMsg1 = "st --> " + st;
				Logger.log();
	
				if (st == 200) {
					JSONObject responseJson = new JSONObject();
					// getHeaders returns an empty array when the header is absent, which the
					// length check relies on before indexing.
					Header[] headers = response.getHeaders("sc");
					if (headers.length > 0) {
						responseJson.put("sc", headers[0].getValue());
					}
	
					HttpEntity entity = response.getEntity();
					is = entity.getContent();
					responseJson.put("bitmap", Base64.encodeToString(readStream(is), 23));				
					resultString = responseJson.toString();
				}
			}
		} catch (SSLHandshakeException e) {
			e.printStackTrace();
			result = 3;
			msg = StringTable.getString(StringIds.ssl_exception);
		} catch (InterruptedIOException e) {
			// connect and read timeouts
			e.printStackTrace();
			result = 4;
			msg = StringTable.getString(StringIds.time_out);
		} catch (IOException e) {
			e.printStackTrace();
			result = 2;
			msg = StringTable.getString(StringIds.io_exception);
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
			
			// As in buildQuery, this replaces any earlier result with 5 on such a network, even
			// after a 200.
			if (PluginUtils.isUnicomNetwork(context)) {
				result = 5;
				msg = StringTable.getString(StringIds.apn_wap_tips);
			}

		}
		
		String tag = TAG;
		String subMsg = "doGetVerifyBitmap result --> " + resultString;
		Logger.log();
		
		return JsonCallbackUtils.buildCallbackJson(result, msg, resultString);
	}
	
	/**
	 * Unlike the other two requests, the body is read whatever the status, so the text of a
	 * non-200 response is returned too, while cookies are saved only on a 200. Every exception is
	 * printed and swallowed, leaving null, and no result code or network check is applied.
	 */
	@Override
	public final String decode( String uriString ) {
			
		String resultString = null;
		InputStream is = null;
		HttpClient client = null;
		
		try {
			client = httpHelper.createHttpClient( uriString );
			HttpParams params = client.getParams();
	        HttpConnectionParams.setConnectionTimeout(params, 15000);
	        HttpConnectionParams.setSoTimeout(params, 15000);
	        HttpClientParams.setRedirecting(params, false);
	        
			HttpGet request = new HttpGet(HttpClientFactory.encodeUri( uriString ));
			request.setHeader("Content-Type","application/x-www-form-urlencoded");
			request.setHeader("Charset", "UTF-8");
			request.setHeader("Cookie", CookieUtils.getCookie() );
			request.setHeader("User-Agent", httpHelper.userAgent);
	
			HttpResponse response = client.execute(request);
	
			if (response != null) {
				int st = response.getStatusLine().getStatusCode();
				
				String tag1 = TAG;
				String subMsg1 = "st --> " + st;
				Logger.log();
	
				if (st == 200) {
					CookieUtils.saveCookiesFromResponse( response );
				}
	
				HttpEntity entity = response.getEntity();
				is = entity.getContent();
				resultString = new String( readStream(is),"UTF-8" );
			}
			
		} catch (SSLHandshakeException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
		
		String tag = TAG;
		String subMsg = "doGetHttpResp result --> " + resultString + " " + uriString;
		Logger.log();
		
		// VersionFetchTask treats a null and an empty return alike, as no data.
		return resultString;
	}
	
}
