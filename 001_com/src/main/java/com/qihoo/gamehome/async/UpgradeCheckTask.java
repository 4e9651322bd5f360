/*
 * Builds the list of upgrade candidates on a background thread and passes its size and contents to
 * a LoadCallback on the main thread. checkUpgrades gathers entries in this order: a newer version
 * of this application itself, taken from its download record; then installed games whose cached
 * remote version or downloaded version is higher than the installed one; then download records for
 * apps that are not installed, sorted newest first. Games found in the second step are also handed
 * to UpdateChecker.notifyUpdates. Any exception ends the scan and returns whatever was collected
 * up to that point.
 */
package com.qihoo.gamehome.async;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.helper.GameUpdateList;
import com.qihoo.gamehome.helper.GameUpdateManager;
import com.qihoo.gamehome.download.DownloadInfo;
import com.qihoo.gamehome.download.DownloadManager;
import com.qihoo.gamehome.model.App;
import com.qihoo.gamehome.model.AppViewState;
import com.qihoo.gamehome.model.StatusSource;
import com.qihoo.gamehome.provider.game.db.ItemInfo;
import com.qihoo.gamehome.receiver.UpdateChecker;
import com.qihoo.gamehome.utils.InstalledAppManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpgradeCheckTask extends BackgroundTask {
	
	private LoadCallback callback = null;
	
	public UpgradeCheckTask(LoadCallback callback) {
		this.callback = callback;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return checkUpgrades((Boolean[]) params);
	}
	
    @Override
    protected void onPostExecute(Object result){
    	notifyResult((List) result);
    }
    
    protected void notifyResult(List result) {
    	if (callback != null) {
    		// A null list reports a count of 0, and onLoaded still receives the null.
    		int size = result == null ? 0 : result.size();
    		callback.onCount(size);
    		callback.onLoaded(result);
    	}
    }
    
    // collects the self update, updates of installed games and pending downloads
	protected List checkUpgrades(Boolean... params) {
		List result = new ArrayList();
		
		try {
			final GameHomeApplication application = GameHomeApplication.getInstance();
			if (application == null) {
				// Without the application instance nothing can be queried, so the callback gets a
				// count of 0 and a null list.
				return null;
			}
			
			final PackageManager pm = application.getPackageManager();
			GameUpdateList list = new GameUpdateList();
			list = GameUpdateManager.loadCachedGames();
			
			DownloadInfo info = DownloadManager.getItem(GameHomeApplication.getInstance().getPackageName());
			if(info != null && info.item != null) {
				App app = (App)info.item;
				//获取版本号
				PackageInfo packageInfo = null;
				try {
					packageInfo = pm.getPackageInfo(GameHomeApplication.getInstance().getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e) {
				}
				// A download record for this package whose version code is above the installed
				// one, e.g. 120 over 110, adds a self-upgrade entry at the head of the list.
				if (app.getVersionCode() > packageInfo.versionCode) {
					// new version found
					AppViewState appState = InstalledAppManager.buildAppInfo(pm, packageInfo);
					appState.setApp(app);
					appState.setTitle(app.getTitle());
					result.add(new StatusSource(appState));
				}
			}
			
			// Indexes the cached remote list by package name; if a package appears twice, the
			// later entry replaces the earlier one.
			Map<String, App> map = new HashMap<String, App>();
			for (int i = 0; i < list.size(); i++) {
				App appInfo = (App) list.get(i);
				map.put(appInfo.getPackageName(), appInfo);
			}
			
			List<ItemInfo> items = application.getGames();
			
			List<ItemInfo> noticeItems = new ArrayList<ItemInfo>();
			
			if (items == null || items.isEmpty()) {
			} else {
				for (int i = 0; i < items.size(); i++) {
					ItemInfo item = items.get(i);
					// Items with status 3 are skipped, as they are in UpgradeListLoader.
					if (3 != item.status) {
						String packName = item.packageName;
						AppViewState app = InstalledAppManager.loadAppInfo(application, packName);
						DownloadInfo download = DownloadManager.getItem(packName);
						App remoteApp = map.get(packName);
						
						// Cases in order: not installed, skip; no remote entry, compare against
						// the download record's version; a record already exists for the remote
						// version, skip; otherwise compare against the remote version.
						if (app == null) {
						} else if (remoteApp == null) {
							if (download != null) {
								App downloadApp = (App) download.item;
								if (app.getInstalledVersion() < downloadApp.getVersionCode()) {
									AppViewState entity = bindApp(app, downloadApp);
									result.add(new StatusSource(entity));
									noticeItems.add(item);
								}
							}
						} else if (InstalledAppManager.hasRecordWithVersion(application, packName, remoteApp.getVersionCode())) {
							// hasRecordWithVersion being true means this exact remote version is
							// already recorded, so the game is left out of the list.
							continue;
						} else if (app.getInstalledVersion() < remoteApp.getVersionCode()) {
							AppViewState entity = bindApp(app, remoteApp);
							result.add(new StatusSource(entity));
							noticeItems.add(item);
						}
					}
				}
			}
			
			// Called with the collected games even when that list is empty.
			UpdateChecker.notifyUpdates(application, noticeItems);
			
			// get download records
			ArrayList<DownloadInfo> downloadRecords = DownloadManager.getDownloads();
			List<StatusSource> listTemp = new ArrayList<StatusSource>();
			if (downloadRecords == null) {
				// Without download records the whole result is dropped, including the updates
				// found above, so the callback sees a count of 0.
				result = null;
			} else {
				for(int i = 0; i < downloadRecords.size(); i++) {
					DownloadInfo info1 = downloadRecords.get(i);
					AppViewState app = InstalledAppManager.loadAppInfo(application, info1.getKey());
					// A download record is kept only if its app is not installed, not blocked, has
					// no record at that version, and is not the game center package.
					if (info1.item != null && info1.item instanceof App) {
						App downloadApp = (App) info1.item;
						
						// 已安装或被排除的应用不放到升级列表中
						if ((null == app) && !downloadApp.isBlocked() 
								&& !InstalledAppManager.hasRecordWithVersion(application, downloadApp.getPackageName(), downloadApp.getVersionCode())
								&& !downloadApp.getPackageName().equals("com.qihoo.gamecenter")) {
							listTemp.add(new StatusSource(info1));
						}
					}
				}
				// Sorted on its own, so the download block stays after the upgrade entries while
				// being ordered newest first.
				Collections.sort(listTemp, new ItemComparator(this));
				result.addAll(listTemp);
			}
		} catch (Exception ex) {
		}
		
		return result;
	}
	
	/**
	 * Changes and returns the same installed-app state, so the entry shows the remote title and
	 * size next to the installed version.
	 */
	private AppViewState bindApp(AppViewState app, App info) {
		app.setApp(info);
		app.setTitle(info.getTitle());
		app.setSize(info.getSize());
		return app;
	}
}
