/*
 * Wraps either a download entry or an app view state. The display name is the download key if one
 * is set, otherwise the subtitle, otherwise empty.
 */
package com.qihoo.gamehome.model;

import com.qihoo.gamehome.download.DownloadInfo;

public class StatusSource {
	public DownloadInfo downloadInfo;
	public AppViewState appViewState;
	
	public StatusSource(DownloadInfo info) {
		this.downloadInfo = info;
	}
	
	public StatusSource(AppViewState state) {
		this.appViewState = state;
	}

	public String getDisplayName() {
		if (this.downloadInfo != null) {
			return this.downloadInfo.getKey();
		}
		
		if (this.appViewState != null) {
			return this.appViewState.getSubtitle();
		}
		
		return "";
	}
}
