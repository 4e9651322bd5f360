/*
 * Runs on the resolve executor after StartDownloadTask has reset an entry to status 190. If the
 * entry has no download URL, it fetches the app info from the server and swaps in the returned
 * App, then hands the entry to a DownloadMonitor. Server code 1002 and any other unaccepted code
 * set a failure status and stop. After the monitor runs, a successful App that was not just
 * unblocked is passed to handleStatus at step 0, but only if this app is in the foreground or the
 * download is the host package itself.
 */
package com.qihoo.gamehome.download;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamehome.model.App;
import com.qihoo.gamehome.model.AppBase;
import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.supports.stats.UrlBuilder;
import com.qihoo.gamehome.utils.AppConfig;
import com.qihoo.gamehome.utils.AppUtils;

import java.util.ArrayList;
import java.util.Map;

final class AppResolveTask extends BlockingTask {
	DownloadInfo item;
	Context context;
	final DownloadService service;
	boolean silent;

	public AppResolveTask(DownloadService service, Context context, DownloadInfo i, boolean silent) {
		this.service = service;
		this.item = i;
		this.context = context;
		this.silent = silent;
	}

	@Override
	public void run() {
		// Only entries left at 190 are processed; any other status makes run do nothing.
		if (item.getStatus() == 190) {
			if (TextUtils.isEmpty(item.item.getDownloadUrl())) {
				item.setStatus(192);
				service.dismissDownload(context, item.item.getPackageName(), true);

				StringBuffer sb = new StringBuffer().append(AppConfig.getAppInfoUrl()).append(item.item.getPackageName());
				Map map = HttpServerAgentImpl.getInstance().getMap(context, sb.toString(), 3);
				int result = (Integer) map.get("errorCodeKey");
				// Codes 0 and 2 are both accepted, and the first App in the returned list is used.
				if (result == 0 || result == 2) {
					ArrayList<App> list = (ArrayList<App>) map.get("appListKey");
					final App app = list.get(0);
					// The fetched App keeps the taskId that nextId assigned to this entry.
					app.taskId = item.item.taskId;
					item.item = app;

				} else if (result == 1002) {
					DownloadService.mainHandler.post(new OfflineToastTask(this));
					item.setStatus(494);
					service.dismissDownload(context, item.item.getPackageName(), true);
					return;
				} else {
					item.setStatus(491);
					service.dismissDownload(context, item.item.getPackageName(), true);
					return;
				}
			}
			// silent is StartDownloadTask's keepFile, so only runs that discarded the old file
			// rebuild the URL, which is stored through setMd5.
			if (!silent) {
				String url = UrlBuilder.buildDownloadUrl(context, item.item.getDownloadUrl(), item.item.getVersionName(), item.item.channel, item.item.source);
				item.item.setMd5(url);
			}
			DownloadMonitor dm = new DownloadMonitor(service, context, item);
			item.setStatus(192);
			dm.execute(context);
			service.dismissDownload(context, item.item.getPackageName(), true);

			AppBase a = item.item;
			boolean back = true;
			// pendingUnblock is set by a later blocked resubmission; here the flag is cleared and
			// the handleStatus handoff is skipped once.
			if (a.isBlocked()) {
				if (a.pendingUnblock) {
					a.pendingUnblock = false;
					back = false;
				}
			}

			if (a instanceof App && back) {
				if (DownloadStatus.isSuccessCode(item.getStatus()) && (AppUtils.isAppInForeground(context)
						|| context.getPackageName().equals(a.getPackageName()))) {
					service.handleStatus(context, (App) a, 0);
				}
			}
		}
	}
}
