/*
 * When ok is true and flag is set, launches the target app; when ok is false, deletes its
 * download, passing force along.
 */
package com.qihoo.gamehome.utils;

import android.content.Context;

import com.qihoo.gamehome.download.DownloadManager;

final class ResultListener implements OnResultListener {

	final boolean flag;
	final Context context;
	final String target;
	final boolean force;
	
	ResultListener(boolean flag, Context context, String dpkName, boolean isUpdate) {
		this.flag = flag;
		this.context = context;
		this.target = dpkName;
		this.force = isUpdate;
	}

	@Override
	public void onResult(boolean ok) {
		if (ok) {
			// With ok true and flag false, nothing happens.
			if (flag)
				AppUtils.launchApp(context, target);
		} else {
			DownloadManager.deleteDownload(context, target, force);
		}
	}

}
