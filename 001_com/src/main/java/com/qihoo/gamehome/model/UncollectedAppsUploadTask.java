/*
 * Background task that posts a map of resolved apps, from package to label, to the report URL.
 * doInBackground builds the map as JSON-style text and signs the request with a fresh nonce and a
 * token stored on the owner; only the sign id is posted. onPostExecute then decrypts a non-empty
 * reply with that same token.
 */
package com.qihoo.gamehome.model;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.qihoo.gamehome.async.BackgroundTask;
import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.utils.AppConfig;
import com.qihoo.gamehome.utils.AppUtils;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

class UncollectedAppsUploadTask extends BackgroundTask<Void, Void, String> {
	final RegUncollectedGameTask owner;
	final List                   apps;
	final PackageManager         packageManager;

	UncollectedAppsUploadTask(RegUncollectedGameTask owner, List apps, PackageManager packageManager) {
		this.owner          = owner;
		this.apps           = apps;
		this.packageManager = packageManager;
	}

	@Override
	protected String doInBackground(Void... v) {
		String webServerUrl = AppConfig.reportPkgUrl;
		StringBuffer sb     = new StringBuffer();
		
		sb.append("{"); // package:label
		for (int i = 0; i < apps.size(); i++) {
			ResolveInfo app   = (ResolveInfo) apps.get(i);
			// Null entries and entries without activity info are skipped.
			if (app == null || app.activityInfo == null) {
				continue;
			}
			String     label  = app.loadLabel(packageManager).toString();
			String     pkgname= app.activityInfo.packageName;
			// Each pair is written as "package":"label"; an entry with an empty label or package
			// is left out.
			if (!TextUtils.isEmpty(label) && !TextUtils.isEmpty(pkgname)) {
				sb.append(String.format("\"%s\":\"%s\"", pkgname, label));
				if (i < apps.size() - 1) {
					sb.append(",");
				}
			}
		}
		sb.append("}");
		
		List rawParams  = new ArrayList();
		List postParams = new ArrayList();
		rawParams.add(new BasicNameValuePair("nonce", AppUtils.generateRandomToken()));
		postParams.add(new BasicNameValuePair("plist", sb.toString()));

		// The token is stored on the owner because onPostExecute needs the same value to decrypt
		// the reply.
		owner.token = AppUtils.generateRandomId8();
		List destParams = AppUtils.buildSignedParams(webServerUrl, rawParams, postParams, postParams, owner.token);
		String destUrl  = webServerUrl;
		String signid   = null;
		
		// Only a two-entry result replaces the defaults: entry 0 becomes the URL and entry 1 the
		// sign id. Any other result keeps the plain report URL and a null sign id.
		if (destParams != null && 2 == destParams.size()) {
			destUrl = ((BasicNameValuePair) destParams.get(0)).getValue();
			signid  = ((BasicNameValuePair) destParams.get(1)).getValue();
		}
		
		List nameValuePairs = new ArrayList();
		nameValuePairs.add(new BasicNameValuePair("signid" , signid));
		
		return HttpServerAgentImpl.getInstance().postListWithType(nameValuePairs, destUrl, null);
	}

	@Override
	protected void onPostExecute(String result) {
		// A null or empty reply is not decrypted.
		if (!TextUtils.isEmpty(result)) {
			AppUtils.decryptJson(result,owner.token);
		}
	}
}
