/*
 * Static helpers for the plugin: unit and text-span conversion, keyboard control, intent
 * resolution checks, network probes, contact lookups and request signing. buildSignedUrl is the
 * main chain: it adds an encrypted rkey, MD5-signs the sorted parameters through signParams and
 * md5, DES-encrypts that signature with extra fields through encryptParams and desEncrypt, and
 * appends the result as signid. decryptData runs the DES step in reverse for replies and falls
 * back to the raw text.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Base64;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * 存放公用的一些工具函数
 *
 */
public final class PluginUtils {

	/**
	 * Uppercase digit table indexed by a nibble value from 0 to 15 in toHexString.
	 */
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E',
		'F' };
	
	public static long sCounter = 0L;
	
	/**
	 * Column order matters: getContactsJson reads the display name at index 0 and the contact id
	 * at index 1, while PHONE_PROJECTION gives the id at 0 and the number at 1.
	 */
	private static final String[] NAME_PROJECTION = new String[] {
		ContactsContract.Contacts.DISPLAY_NAME,
		ContactsContract.Data.CONTACT_ID
	};

	private static final String[] PHONE_PROJECTION = new String[] {
		ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
		ContactsContract.CommonDataKinds.Phone.NUMBER
	};
	
	/**
	 * 将dip或dp值转换为px值
	 */
	public static int dpToPx(Context context, float dipValue) {
		// The cast truncates toward zero: at density 1.5, 10dp gives 15px but 3dp gives 4.5 and
		// returns 4.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
				context.getResources().getDisplayMetrics());
	}
	

	/**
	 * 创建 ClickableSpan
	 */
	public static SpannableString makeClickableSpan(final String clickableText, String wholeText, final ClickableSpan clickableSpan) {
		if (TextUtils.isEmpty(clickableText) || TextUtils.isEmpty(wholeText)) {
			return null;
		}

		SpannableString linkString = new SpannableString(wholeText);
		// Only the first occurrence is linked; for "Agree to terms" and "terms", start is 9 and
		// end 14, and the same range also gets a fixed foreground colour.
		int start = wholeText.indexOf(clickableText, 0);
		if (start != -1) {
			int end = start + clickableText.length();
			linkString.setSpan(clickableSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			linkString.setSpan(new ForegroundColorSpan(-10116394), start, end,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		} else {
			linkString = null;
		}

		return linkString;
	}

	/**
	 * @return an eight hex digit string
	 */
	public static String generateShortId() {
		// Normally takes the first 8 of 32 hex characters; if SHA1PRNG is unavailable the source
		// is System.currentTimeMillis() in decimal, so the result is its first 8 digits, not hex.
		String ret = generateRandomHex();
		return ret.substring(0, 8);
	}

	/**
	 * 获取渠道值
	 * */
	public static String getChannel(Context context) {
		String qhopenkey = null;
		try {
			// Any failure, including an unknown package or a null metaData bundle, is caught and
			// yields null, as does a missing key.
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = appInfo.metaData;
			qhopenkey = metaData.getString("QHOPENSDK_CHANNEL");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return qhopenkey;
	}

	/**
	 * create MD5 digest string
	 */
	public static String md5(String input) {
		// Starts as the input so that it is returned unchanged if MD5 is unavailable; a null input
		// throws from getBytes, which is not caught.
		String ret = input;
		try {
			MessageDigest messageDigest;
			messageDigest = MessageDigest.getInstance("MD5"); // MD5 32
			// getBytes() uses the platform default charset, and the result is 32 uppercase hex
			// characters.
			messageDigest.update(input.getBytes());
			byte[] digest = messageDigest.digest();
			ret = toHexString(digest);
		} catch (NoSuchAlgorithmException e) {
			// Can't. Should have MD5
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * 解密数据
	 */
	public static String decryptData(final String input, final String securityCode) {
		String stringBuffer = "";
		byte[] data = null;
		try {
			// desDecrypt returns null on failure, which makes new String(...) throw and sends the
			// input to the fallback, as do a Base64 format error or a null securityCode.
			data = desDecrypt(Base64.decode(input, 0), securityCode.getBytes());
			stringBuffer = new String(data, "UTF-8");
		} catch (Exception e) {
			// 返回异常时，此处解析异常，试图将整个消息体解析成JSON，若还是抛出异常，将原消息体返回
			try {
				// In the fallback a JSON reply is returned re-serialised by JSONObject, and
				// anything else is returned exactly as given.
				JSONObject jsonResponse = new JSONObject(input);
				stringBuffer = jsonResponse.toString();
			} catch (Exception jsonException) {
				stringBuffer = input;
			}
		}

		return stringBuffer;
	}

	public static String buildSignedUrl(String url, List<BasicNameValuePair> params, List<BasicNameValuePair> paramJs, List<BasicNameValuePair> extraParams, String securityCode) {

		StringBuilder sb = new StringBuilder();
		String rRKey = "";
		// The security code is sent as rkey after PublicKeyEncryptor encrypts it; flag 0 is
		// Base64.DEFAULT, which inserts line breaks that URLEncoder later escapes. Adding rkey and
		// signid changes the caller's params list.
		byte[] data = PublicKeyEncryptor.encryptData(securityCode.getBytes());
		rRKey = new String(Base64.encode(data, 0));
		params.add(new BasicNameValuePair("rkey", rRKey));

		// 生成URL签名
		// 生成签名值signature
		String signature = "";
		// paramJs joins the signature but is never written into the URL: with params a=1, rkey=K
		// and paramJs b=2, signParams hashes "a=1b=2rkey=K", yet only a, rkey and signid reach the
		// URL.
		if(paramJs!=null && !paramJs.isEmpty()){
			List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
			pairs.addAll(params);
			for (BasicNameValuePair nameValue : paramJs) {
				pairs.add(nameValue);
			}
			signature = signParams(pairs);
		}else{
			signature = signParams(params);
		}

		// 带加密密钥机制生成签名密钥
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		// The MD5 signature is not sent in clear; it goes first in a second list, followed by any
		// extraParams, and that list is DES-encrypted with the security code into signid.
		pairs.add(new BasicNameValuePair("sign", signature));
		
		// 增加其它信息
		if(extraParams !=null && !extraParams.isEmpty()){
			pairs.addAll(extraParams);
		}
		
		data = encryptParams(pairs, securityCode);
		String signId = new String(Base64.encode(data, 0));
		
		params.add(new BasicNameValuePair("signid", signId));

		// url is appended as is, so it must already end with the separator that precedes the
		// query; empty values are written as "name=" and others are URL-encoded in the platform
		// default charset.
		sb.append(url);
		for (int i = 0, len = params.size(); i < len; i++) {
			if(TextUtils.isEmpty(params.get(i).getValue())){
				sb.append(params.get(i).getName() + "=");
			}else{
				sb.append(params.get(i).getName() + "=" + URLEncoder.encode(params.get(i).getValue()));
			}
			
			if (i != len - 1) {
				sb.append("&");
			}
		}

		return sb.toString();
	}

	/**
	 * to md5 string
	 */
	private static String signParams(List<BasicNameValuePair> params) {
		// BasicNameValuePair.toString gives "name=value"; sorting those strings in natural,
		// case-sensitive order makes the signature independent of the order in which params were
		// added.
		String signature = "";
		List<String> paramsList = new ArrayList<String>();
		for (BasicNameValuePair nameValue : params) {
			paramsList.add(nameValue.toString());
		}

		Collections.sort(paramsList);
		StringBuilder sign = new StringBuilder();
		for (String str : paramsList) {
			sign.append(str);
		}
		signature = md5(sign.toString());

		return signature;
	}
	
	/**
	 * byte数组转成16进制字符串
	 * */
	private static String toHexString(byte[] digest) {
		// Two characters per byte: for 0xAB the high mask and unsigned shift give index 10 ('A')
		// and the low mask gives 11 ('B'); masking first keeps a negative byte from producing a
		// negative index.
		StringBuilder sb = new StringBuilder(digest.length * 2);
		for (int i = 0; i < digest.length; i++) {
			byte b = digest[i];
			char high = HEX_DIGITS[(b & 0x0f0) >>> 4];
			char low = HEX_DIGITS[b & 0x0f];
			sb.append(high);
			sb.append(low);
		}

		return sb.toString();
	}

	/**
	 * 隐藏键盘
	 * */
	public static void hideSoftInput(Activity activity) {
		// Does nothing unless a view has focus, the service exists and the view has a window
		// token; HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = activity.getCurrentFocus();
		if (v != null && inputMethodManager != null) {
			IBinder binder = v.getWindowToken();
			if (binder != null) {
				inputMethodManager.hideSoftInputFromWindow(binder,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * 根据应答CODE的不同显示对应信息
	 */
	public static void showToastForCode(Context context, int code, String msg, boolean show) {
		// Codes 1 to 4 always toast msg, code 5 toasts only when show is true, and every other
		// code, including 0, shows nothing.
		switch (code) {
		case 1:
		case 2:
		case 3:
		case 4:
			ToastBroadcaster.showToast(context, msg);
			break;
		case 5:
			if(show){
				ToastBroadcaster.showToast(context, msg);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 显示键盘
	 */
	public static void showSoftInput(Context context, View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager != null) {
			inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * 是否有对应处理的APP
	 * */
	private static boolean isIntentResolvable(Context context, Intent intent) {
		PackageManager pm = context.getPackageManager();

		return pm.queryIntentActivities(intent, 0).size() > 0;
	}
	
	/**
	 * 当网络不可用时，发送一个消息广播
	 */
	public static boolean broadcastIfOffline(Context context, String msg) {
		boolean flag = true;

		// The return value is always the network state; the broadcast is a side effect sent only
		// when offline and msg is non-empty, and a failure while sending is swallowed without
		// changing the result.
		flag = isNetworkAvailable(context);
		if (!flag && msg != null) {
			try {
				if (!msg.equals("")) {
					Intent intent = new Intent("com.qihoo.gamecenter.sdk");
					intent.putExtra("broadcast_type", 1);
					intent.putExtra("broadcast_msg", msg);
					context.sendBroadcast(intent);
				}
			} catch (Exception e) {
                    e.printStackTrace();
            }
		}

		return flag;
	}

	/**
	 * 是否可处理对应的URI
	 * */
	public static boolean canResolveUri(Context context, String action, Uri uri) {
		Intent intent = new Intent(action, uri);
		return isIntentResolvable(context, intent);
	}

	/**
	 * 是否可处理对应的跳转
	 * */
	public static boolean canResolveAction(Context context, String action, String type) {
		Intent intent = new Intent(action);
		intent.setType(type);
		return isIntentResolvable(context, intent);
	}

	private static byte[] encryptParams(final List<BasicNameValuePair> params, String securityCode) {
		// Joins pairs as name=value with & and no URL encoding, so sign=abc and k=v become
		// "sign=abc&k=v"; a null value becomes the text "null", and an empty list gives an empty
		// string, which desEncrypt turns into null.
		int len = params.size();
		BasicNameValuePair nameValue = null;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < len; i++) {
			nameValue = params.get(i);
			sb.append(nameValue.getName() + "=" + nameValue.getValue());
			if (i != len - 1) {
				sb.append("&");
			}
		}

		byte[] encBuffer = null;
		encBuffer = desEncrypt(sb.toString().getBytes(), securityCode.getBytes());

		return encBuffer;
	}

	private static byte[] desEncrypt(byte[] rawData, byte[] securityCode) {
		byte[] dataBuffer = null;
		try {
			// Returns null for null or empty input and for any cipher exception, since every
			// exception is dropped.
			if (rawData != null && rawData.length > 0) {
				// The same bytes serve as DES key and CBC IV; a CBC IV for DES must be exactly 8
				// bytes, so a security code of another length makes init throw and the method
				// return null.
				IvParameterSpec iv = new IvParameterSpec(securityCode);
				SecretKeySpec key = new SecretKeySpec(securityCode, "DES");

				// 加密
				Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
				cipher.init(Cipher.ENCRYPT_MODE, key, iv);
				dataBuffer = cipher.doFinal(rawData);
			}
		} catch (Exception e) {
		}
		return dataBuffer;
	}

	public static String generateUuid() {
		return UUID.randomUUID().toString();
	}

	/**
	 * 隐藏软件盘
	 */
	public static void hideKeyboardForActivity(final Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// context must be an Activity, or this cast throws ClassCastException.
		View view = ((Activity) context).getCurrentFocus();
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 添加联系人的昵称
	 * */
	public static String addContactNicknames(Context context, final String strResult) {
		String strReturn = strResult;
		try {
			// Any failure, such as invalid JSON, a missing "data" array or a denied contacts
			// query, returns strResult unchanged and discards nicknames already added to earlier
			// items.
			JSONObject jsonObject = new JSONObject(strResult);
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			if (jsonArray != null) {
				String phoneNum = null;
				String nickName = null;
				JSONObject singleObj = null;

				int len = jsonArray.length();
				for (int i = 0; i < len; i++) {
					singleObj = jsonArray.getJSONObject(i);
					if (singleObj != null) {
						nickName = null;
						phoneNum = singleObj.optString("phone", null);
						if (phoneNum == null || "".equals(phoneNum)) {
							continue;
						}

						ContentResolver resolver = context.getContentResolver();
						// The match is exact string equality on the stored NUMBER, so a number
						// stored with spaces or a country prefix does not match the bare digits;
						// only the first matching row's name is used.
						Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,
								new String[] { Phone.DISPLAY_NAME }, Phone.NUMBER + " = ?",
								new String[] { phoneNum }, null);

						if (phoneCursor != null && phoneCursor.moveToFirst()) {
							int nameFieldColumnIndex = phoneCursor.getColumnIndex(Phone.DISPLAY_NAME);
							nickName = phoneCursor.getString(nameFieldColumnIndex);
						}
						if (phoneCursor != null) {
							phoneCursor.close();
						}

						if (nickName != null) {
							singleObj.put("nick", nickName);
						}
					}
				}

				strReturn = jsonObject.toString();
			}

		} catch (Exception e1) {
		}

		return strReturn;
	}

	/**
	 * 构建ERROR JSON 串
	 * */
	public static String buildErrorJson(final String errorStr) {
		String result = null;
		try {
			JSONObject errorObj = new JSONObject();
			// errno is always 400; a null errorStr makes put remove the key, so the result is just
			// {"errno":400}.
			errorObj.put("errno", 400);
			errorObj.put("errmsg", errorStr);

			result = errorObj.toString();
		} catch (Exception e) {

		}

		return result;
	}

	private static byte[] desDecrypt(byte[] buffer, byte[] securityCode) {
		byte[] dataBuffer = null;
		try {
			// Mirrors desEncrypt: null for null or empty input and for any cipher exception.
			if (buffer != null && buffer.length > 0) {
				IvParameterSpec iv = new IvParameterSpec(securityCode);
				SecretKeySpec key = new SecretKeySpec(securityCode, "DES");

				// 解密
				Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
				cipher.init(Cipher.DECRYPT_MODE, key, iv);
				dataBuffer = cipher.doFinal(buffer);
			}
		} catch (Exception e) {
		}
		return dataBuffer;
	}

	/**
	 * 采用不同的方法生成Hex串
	 * */
	private static String generateRandomHex() {
		String ret;
		try {
			SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
			byte[] bytes = new byte[16];
			random.nextBytes(bytes);
			ret = toHexString(bytes);
		} catch (NoSuchAlgorithmException e) {
			ret = Long.toString(System.currentTimeMillis());
		}
		return ret;
	}
	
	/**
	 * 判断当前网络是否可用
	 */
	public static boolean isNetworkAvailable(Context mContext) {
		ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		// With an active network the answer is its isAvailable(); only when no network is active
		// does the ARP probe below decide.
		NetworkInfo networkinfo = manager.getActiveNetworkInfo();
		String strNetInfo = "NetworkInfo :" + networkinfo;
		Logger.debug();
		boolean result = false;
		if (networkinfo != null) {
			if (networkinfo.isAvailable() == true) {
				result = true;
			}
		} else {
			try {
				Process ping = null;
				ping = Runtime.getRuntime().exec("cat /proc/net/arp");

				DataInputStream stdin = new DataInputStream(ping.getInputStream());
				try {
					// ARP 表前两行均不为空时视为网络可用
					boolean hasLines = true;
					int count = 0;
					// count++ <= 1 tests 0 and then 1, so exactly two lines are read; readLine
					// returns null at end of stream, which isEmpty treats as empty, so a table
					// with only its header line gives false.
					while (count++ <= 1) {
						if (TextUtils.isEmpty(stdin.readLine())) {
							hasLines = false;
							break;
						}
					}
					result = hasLines;
				} finally {
					stdin.close();
					ping.destroy();
				}
			} catch (IOException e) {
				// A failure to start cat or to read its output leaves result false.
				e.printStackTrace();
			}

		}

		strNetInfo = "Net Available :" + result;
		Logger.debug();
		return result;
	}
	
	public static boolean isMdpi(final Context context) {  
		// context must be an Activity because of the cast; the result is true only when densityDpi
		// equals DENSITY_MEDIUM (160), so a 240 dpi screen gives false.
		boolean mdpi = true;  
		
		DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        
		String msg = "MDpi = " + dm.densityDpi;
		Logger.debug();
		
        if (dm.densityDpi != DisplayMetrics.DENSITY_MEDIUM) {  
            return !mdpi;  
        }  
        
        return mdpi;  
    } 	

	/**
	 * 判断当前的网络是否为联通
	 */
	public static boolean isUnicomNetwork(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
		// net_mode stays -1 without an available active network, for network types other than
		// Wi-Fi and mobile, and for unlisted mobile subtypes; Wi-Fi sets 1.
		int net_mode = -1;
		if (activeNetInfo != null && activeNetInfo.isAvailable()) {
			if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				net_mode = 1;
			} else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				// Mobile subtypes fall into two groups giving 5 or 4 and 3 or 2; the lower value
				// of each pair, which alone makes the method return true, needs a non-empty
				// default proxy host, a port other than -1 and SIM operator "46001".
				int subtype = activeNetInfo.getSubtype();
				String mobile_proxy = Proxy.getDefaultHost();
				int port = Proxy.getDefaultPort();
				switch (subtype) {
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_1xRTT: {
					TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					if (null == mobile_proxy || mobile_proxy.equals("") || port == -1) {
						net_mode = 5;
					} else {
						String operator = tm.getSimOperator();
						if (null == operator || operator.equals("")) {
							net_mode = 5;
						} else if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
							net_mode = 5;
						} else if (operator.equals("46001")) {
							net_mode = 4;
						} else {
							net_mode = 5;
						}
					}
					break;
				}
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_LTE:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_HSPAP: {
					TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					if (null == mobile_proxy || mobile_proxy.equals("") || port == -1) {
						net_mode = 3;
					} else {
						String operator = tm.getSimOperator();
						if (null == operator || operator.equals("")) {
							net_mode = 3;
						} else if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
							net_mode = 3;
						} else if (operator.equals("46001")) {
							net_mode = 2;
						} else {
							net_mode = 3;
						}
					}
					break;
				}
				default:
					net_mode = -1;
					break;
				} // end switch
			}
		}
		if (4 == net_mode || 2 == net_mode) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 对手机内部的联系人进行处理，构造为JSON的格式
	 */
	public static String getContactsJson(final Context context) {
		String resultJson = null;
		JSONObject resultObject = null;
		JSONArray contactsArrayArray = null;
		try {
			resultObject = new JSONObject();
			String phoneNum = null;
			String name = null;
			contactsArrayArray = new JSONArray();
			ContentResolver cr = context.getContentResolver();
			if (null != cr) {
				Map<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
				Cursor cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONE_PROJECTION, null,
						null, null);
				// A null cursor throws here and is caught below, so the method returns null, as it
				// does on any other exception such as a missing contacts permission.
				while (cur.moveToNext()) {
					String contact_id = cur.getString(0);
					String number = cur.getString(1);
					ArrayList<String> inner = null;
					if (map.containsKey(contact_id)) {
						inner = map.get(contact_id);
						inner.add(number);
					} else {
						inner = new ArrayList<String>();
						inner.add(number);
						map.put(contact_id, inner);
					}
				}
				cur.close();
				Cursor c = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, NAME_PROJECTION, null, null,
						null);
				ArrayList<String> nums = null;
				String contact_id = null;
				int count = 0;
				// The map from the first query holds every number per contact id; this second
				// query again returns one row per number, and remove() lets only the first row of
				// each id emit an entry, so a contact with two numbers appears once with both.
				while (c.moveToNext()) {
					name = c.getString(0);
					contact_id = c.getString(1);
					if (map.containsKey(contact_id)) {
						nums = map.remove(contact_id);
						if (null != nums && !nums.isEmpty()) {
							JSONArray jsonArray = new JSONArray();
							for (int i = 0; i < nums.size(); i++) {
								phoneNum = nums.get(i);
								jsonArray.put(phoneNum);
							}
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("name", name);
							jsonObject.put("phone", jsonArray);
							contactsArrayArray.put(jsonObject);
							count++;
						}
					}
				}
				c.close();
				// Output shape is {"content":[{"name":...,"phone":[...]}],"count":n}, where count
				// equals the number of entries in content.
				resultObject.put("content", contactsArrayArray);
				resultObject.put("count", count);
				resultJson = resultObject.toString();
			}
		} catch (Exception e) {

		}

		return resultJson;
	}
}
