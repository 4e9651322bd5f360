/*
 * Starts a background upload of a list of apps and keeps the token that the upload task sets on it
 * to decrypt the reply.
 */
package com.qihoo.gamehome.model;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

public class RegUncollectedGameTask {

	private final String logTag = "gamehome.RegUncollectedGameTask";
	public Context context = null;
	String token="";
	

	public RegUncollectedGameTask(Context context) {
		this.context = context;
	}

	

	public void uploadUncollectedGames(List uncollectedGameList,
			PackageManager pm) {
		// Nothing starts for an empty list or a null package manager; a null list throws.
		if (uncollectedGameList.size() > 0 && pm != null) {
			UncollectedAppsUploadTask task = new UncollectedAppsUploadTask(
					RegUncollectedGameTask.this, uncollectedGameList, pm);
			task.execute();
		}

	}

}
