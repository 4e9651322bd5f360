/*
 * Holds a user name and password pair; hasPassword treats empty values and the marker strings
 * "none" and "auto" as having no real password.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.text.TextUtils;

public final class Credentials {

	public String password;
	public String username;

	public Credentials(String name, String pwd) {
		username = name;
		password = pwd;
	}

	public final boolean hasPassword() {
		return !TextUtils.isEmpty(password) && !password.equals("none")
				&& !password.equals("auto");
	}
}
