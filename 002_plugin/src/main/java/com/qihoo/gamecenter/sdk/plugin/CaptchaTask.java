/*
 * Builds a fixed, signed captcha query once in the constructor and sends it on each fetch,
 * together with a fresh random number string from LoginUtils.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CaptchaTask extends BaseRequestTask {

	private StringBuilder query = new StringBuilder();

	public CaptchaTask(Context context, Intent intent) {
		super(context, intent);

		final List<String> paramArray = new ArrayList<String>();
		paramArray.add("method=UserIntf.getCaptcha");
		paramArray.add("from=mpc_yxhezi_and_center");
		paramArray.add("v=0.6");
		paramArray.add("format=json");

		// The entries are sorted with the default-locale collator before signing, so for these
		// four the order is format, from, method, v, giving
		// format=json&from=...&method=UserIntf.getCaptcha&v=0.6.
		Collections.sort(paramArray, new CollatorComparator2(this));

		final StringBuilder urlSb = new StringBuilder();
		final StringBuilder signSb = new StringBuilder();
		for (String param : paramArray) {
			urlSb.append("&" + param);
			signSb.append(param);
		}

		// Drops the '&' added before the first parameter, while the signature input joins the same
		// sorted pairs with no separator.
		urlSb.delete(0, 1);
		urlSb.append("&sig=" + LoginUtils.hashAndEncode(signSb.toString(), "YOUR_SIGN_KEY"));
		query.append(urlSb);
	}

	@Override
	public final String fetch() {
		final String number = LoginUtils.randomNumberString();
		return client.buildKeyValue("http://login.example/intf.php?"
				+ query.toString(), number);
	}

	@Override
	public final String doInBackground(String... params) {
		return fetch();
	}
}
