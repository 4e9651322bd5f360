/*
 * Reads device facts once and keeps them in static fields for the life of the process. Build
 * strings are lowercased at class load, so the model checks compare against lowercase text. The
 * getters compute lazily on first call, and a failure caches "", which is not retried. The hashed
 * IDs reuse those getters, so whatever their first call returned is also fixed into the hashes.
 */
package com.qihoo.gamehome.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * 获取设备信息
 */
public class DeviceInfo {

	/**
	 * API level of the running system, compared by the version checks below: 16, 14, 8 and 7.
	 */
	public  static final int sdkVersion = android.os.Build.VERSION.SDK_INT;
	private static final String product = android.os.Build.PRODUCT.toLowerCase();
	public static final String model = android.os.Build.MODEL.toLowerCase();
	private static final String manufacturer = android.os.Build.MANUFACTURER.toLowerCase();
	private static final String display = android.os.Build.DISPLAY.toLowerCase();
	private static String androidId = null;
	private static String deviceId  = null;
	private static String serialNumber  = null;
	private static String hashedDeviceId = null;
	private static String hashedUniqueId = null;

	public static String getAndroidId(ContentResolver cr) {
		if (androidId == null) {
			// A null result leaves the field null, so the lookup runs again on the next call.
			androidId = Settings.System.getString(cr, Settings.Secure.ANDROID_ID);
		}
		return androidId;
	}
	
	public static String getDeviceId3(Context context) {
		if (deviceId == null) {
			try {
				final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				deviceId = tm.getDeviceId();
			} catch (Exception e) {
				// Any exception, such as a missing phone permission, caches "" for good.
				deviceId = "";
			}
		}
		return deviceId;
	}
	
	public static String getHashedDeviceId(Context context) {
		if (hashedDeviceId == null) {
			hashedDeviceId = Md5Util.md5Hex(getDeviceId3(context));
		}
		return hashedDeviceId;
	}
	
	public static String getHashedUniqueId(Context context) {
		if (hashedUniqueId == null) {
			// String concatenation turns a null Android ID into the text "null" inside the hashed
			// input.
			hashedUniqueId = Md5Util.md5Hex(getDeviceId3(context) + getSerialNumber() + getAndroidId(context.getContentResolver()));
		}
		return hashedUniqueId;
	}
	
	public static String getSerialNumber() {
		if (serialNumber == null) {
			try {
				// Calls the hidden static SystemProperties.get(String) by reflection; the receiver
				// passed to invoke is ignored for a static method.
				Class c = Class.forName("android.os.SystemProperties");
				Method method = c.getMethod("get",String.class);
				serialNumber = (String) (method.invoke(c, "ro.serialno"));
			} catch (Exception e) {
				serialNumber = "";
			}
		}
		return serialNumber;
	}
		
	public static boolean isMiOne () {
		// Requires both the model prefix and API level 10.
		return model.startsWith("mi-one") && sdkVersion == 10;
	}

	public static boolean isMeizu () {
		// manufacturer is already lowercased.
		return "meizu".equals(manufacturer);
	}

	public static boolean isJellyBeanOrLater () {
		return sdkVersion >= 16;
	}

	public static boolean isIceCreamSandwichOrLater () {
		return sdkVersion >= 14;
	}
	
	/**
	 * 是否是2.2的版本
	 */
	public static boolean isFroyo(){
		return sdkVersion == 8;
	}
	
	/**
	 * 是否是2.1的版本
	 */
	public static boolean isEclair(){
		return sdkVersion == 7;
	}
	
	//天语N826
	public static boolean isAmoiModel () {
		// model is already lowercase, so equalsIgnoreCase here behaves like equals.
		return "amoi n826".equalsIgnoreCase(model) || 
		"amoi n821".equalsIgnoreCase(model) || 
				"amoi n820".equalsIgnoreCase(model);
	}
}
