/*
 * Asks the server which of the given games have newer versions, and returns the ItemInfo entries
 * whose installed version is lower than the server's. The first parameter is the game list, and
 * items with status 3 are left out of the query. A query of ks[] package names plus type=1 is
 * sent. The returned list is cached through GameUpdateManager when the error code is 2, and each
 * remote app is matched back to its item by package name. A failed request yields an empty list,
 * while an empty or missing input yields null.
 */
package com.qihoo.gamehome.async;

import android.content.Context;

import com.qihoo.gamehome.helper.GameUpdateList;
import com.qihoo.gamehome.helper.GameUpdateManager;
import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.model.App;
import com.qihoo.gamehome.model.AppViewState;
import com.qihoo.gamehome.provider.game.db.ItemInfo;
import com.qihoo.gamehome.utils.AppConfig;
import com.qihoo.gamehome.utils.InstalledAppManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpgradeListLoader extends BackgroundTask {
	
	private Context context = null;
	
	public UpgradeListLoader(Context context) {
		this.context = context;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return loadUpgradableItems((List[]) params);
	}
	
	@SuppressWarnings("rawtypes")
	protected List loadUpgradableItems(List... params) {
		GameUpdateList list = null;
		List result = new ArrayList();
		Map<String, ItemInfo> map = new HashMap<String, ItemInfo>();
		
		List<ItemInfo> source = null;
		if (params != null && params.length > 0) {
			source = params[0];
		}
		if (source == null || source.isEmpty()) {
			return null;
		}
		
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < source.size(); i++) {
			ItemInfo item = source.get(i);
			if (3 != item.status) {
				buffer.append("&ks[]=").append(item.packageName);
				// Kept by package name so that remote apps can be matched back to their items; a
				// repeated package keeps the last item.
				map.put(item.packageName, item);
			}
		}
		
		// Removes the leading "&" of the first pair; for example, packages a and b give
		// "ks[]=a&ks[]=b&type=1".
		buffer.delete(0, 1).append("&type=1");
		String url = AppConfig.getAppsByPackNamesUrl();
		String contentBody = buffer.toString();

		Map<String, Object> resultData = null;
		try {
			resultData = HttpServerAgentImpl.getInstance().getMapWithParam(context, url,
					contentBody, 20);
			int error_code = ((Integer) resultData.get("errorCodeKey"))
					.intValue();

			// Only error code 2 supplies a list; any other code leaves list null and the result
			// empty.
			if (error_code == 2) {
				list = (GameUpdateList) resultData.get("appListKey");
				GameUpdateManager.saveCache(list.tag);
			}
			
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					App remoteApp = (App) list.get(i);
					String packName = remoteApp.getPackageName();
					// Versions already recorded for this package are skipped, even when they are
					// newer than the installed one.
					if (InstalledAppManager.hasRecordWithVersion(context, packName, remoteApp.getVersionCode()))
						continue;
					
					ItemInfo item = map.get(packName);
					if (item != null) {
						AppViewState appState = InstalledAppManager.loadAppInfo(context, packName);	
						// An installed version of 10 against remote 11 adds the item; an equal or
						// higher version does not, and neither does a package that is not
						// installed.
						if (appState != null && appState.getInstalledVersion() < remoteApp.getVersionCode()) {
							result.add(item);
						}
					}
				}
			}
		} catch (Exception e) {
			// ignore
		}
		
		return result;
	}
}
