/*
 * Reads the board name from the first hardware line of /proc/cpuinfo, lowercased and trimmed. For
 * the three listed chip names the result also depends on a system property: it stays the chip name
 * only when that property is exactly "true", and otherwise becomes the string "null".
 */
package com.qihoo.gamehome.search;

import android.content.Context;
import android.os.SystemProperties;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class HardwareInfo {

	public static String getHardware(Context context) {
		String str = "";
		BufferedReader reader = null;
		try {
			FileReader fileReader = new FileReader("/proc/cpuinfo");
			reader = new BufferedReader(fileReader);
			// A hardware line without a colon is skipped; reaching the end of the file without a
			// usable line, or any read failure, gives null.
			while ((str = reader.readLine()) != null) {
				str = str.toLowerCase();
				if (str.contains("hardware")) {
					String[] value = str.split(":");
					if (value != null && value.length >= 2) {
						str = value[1].toLowerCase().trim();
						if (isMtkChip(str)) {
							str = resolveMtkHardware(context, str);
						}
						return str;
					}
				}
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return str;
	}

	public static String resolveMtkHardware(Context context, String hardWare) {
		String result = "null";
		if("true".equals(SystemProperties.get("ro.mediatek.gemini_support"))) {
			result = hardWare;
		}
		return result;
	}

	public static boolean isMtkChip(String hardware) {
		final String[] mtk = {"mt6573", "mt6575", "mt6577"};
		for (String chip : mtk) {
			if (chip.equals(hardware)) {
				return true;
			}
		}
		return false;
	}
}
