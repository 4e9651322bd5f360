/*
 * Parses a captcha response. After the base parser extracts the content, it reads it as JSON,
 * stores the "sc" value in the dialog, and decodes the Base64 "bitmap" field into the image shown
 * in the security code view.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.qihoo.gamecenter.sdk.plugin.login.view.LoginInputDialog;

import org.json.JSONException;
import org.json.JSONObject;

public final class SecurityCodeResultParser extends ResultParser {
	final LoginInputDialog dialog;

	public SecurityCodeResultParser(LoginInputDialog d) {
		dialog = d;
	}

	@Override
	public final void onResult(String str, Context context) {
		super.onResult(str, context);
		String content = getContent();
		// Empty content leaves both the stored code and the image unchanged.
		if (!TextUtils.isEmpty(content)) {
			Bitmap bitmapResult = null;
			try {
				JSONObject json = new JSONObject(content);
				// "sc" is stored before the image is decoded; a missing "sc" throws and skips the
				// image too.
				LoginInputDialog.setSecurityCode(dialog, json.getString("sc"));
				byte[] bytes = Base64.decode(json.optString("bitmap"), 23);
				bitmapResult = BitmapFactory.decodeByteArray(bytes, 0,
						bytes.length);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A null bitmap means the bytes could not be decoded, and the previous image stays.
			if (bitmapResult != null) {
				String size = "size: " + bitmapResult.getWidth() + " | "
						+ bitmapResult.getHeight();
				Logger.debug();
				LoginInputDialog.getSecurityCodeImage(dialog).setImageBitmap(
						bitmapResult);
			}
		}
	}
}
