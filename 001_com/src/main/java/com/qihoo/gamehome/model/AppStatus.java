/*
 * Pairs an App with its install and download status for list display. createList wraps each app
 * except packages GameDataUtils reports as its own. create copies the app's signature into the
 * name and calls refreshStatus, which reads the installed version and the download entry. If that
 * has not already set state 2, computeStatus derives the final state. The state values are 1 by
 * default, 2 for several in-progress download codes, 3 for installed or downloaded, and 4 when the
 * catalog version is newer than the installed one.
 */
package com.qihoo.gamehome.model;

import android.content.Context;

import com.qihoo.gamehome.download.DownloadInfo;
import com.qihoo.gamehome.download.DownloadManager;
import com.qihoo.gamehome.provider.game.GameDataUtils;
import com.qihoo.gamehome.utils.InstalledAppManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * App应用及其安装、下载状态
 */
public class AppStatus extends BaseInfo {
	
    public App app       = null;
    public int kind      = 0;
    public int state     = 1;
    public boolean installed;
    public int installedVersion = 0;
    public boolean downloaded;

    public static List createList(Context context, List itemTexts, int kind) {
    	List contents = new ArrayList();
    	for (Iterator i = itemTexts.iterator(); i.hasNext();) {
    		App app = (App) i.next();
    		// Excluded packages are skipped, so the result can be shorter than the input list.
    		if( !GameDataUtils.isOwnPackage(app.packageName)) {
        		contents.add(create(context, app, kind));
    		}
    	}
    	
    	return contents;
    }

    public static AppStatus create(Context context, App app, int kind) {
    	AppStatus info = new AppStatus();
    	info.app  = app;
    	info.name = app.getSignature();
    	info.kind = kind;
    	
    	refreshStatus(context, info);
    	// A state of 2 set by refreshStatus is kept; any other state is replaced by computeStatus.
    	if (info.state != 2) {
    		info.state = computeStatus(info);
    	}
    	
    	return info;
    }
    
    public static void refreshStatus(Context context, AppStatus info) {
    	AppViewState viewState = InstalledAppManager.loadAppInfo(context, info.app.getPackageName());
    	
    	info.installed = (viewState != null);
    	if (viewState != null) {
    		info.installedVersion = viewState.getInstalledVersion();
    	}
    	else {
    		info.installedVersion = 0;
    	}
    	
    	DownloadInfo downloadInfo = DownloadManager.getItem(info.app.getPackageName());
    	if (downloadInfo == null) {
    		info.downloaded = false;
    		// With no download entry, a leftover state 2 falls back to 1.
    		if (info.state == 2) {
    			info.state = 1;
    		}
    	}
    	else {
    		int downloadState = downloadInfo.getStatus();
        	// Download status 200 counts as downloaded. The listed codes set state 2, and any
        	// other code leaves the state unchanged.
        	if (downloadState == 200) {
        		info.downloaded = true;
        	}
        	else {
        		info.downloaded = false;
        		
        		switch (downloadState) {
        		case 192:
        		case 193:
        		case 196:
        		case 197:
        		case 190:
        			info.state = 2;
        			break;
        			
        		default:
        		}
        	}
    	}
    }

    private static int computeStatus(AppStatus info) {
    	int state = 1;
    	
    	if (info.installed) {
    		// Example: catalog versionCode 12 with installed version 10 gives 4; 10 with 10, or an
    		// older catalog version, gives 3.
    		if (info.app.getVersionCode() > info.installedVersion) {
    			state = 4;
    		}
    		else {
	            state = 3;
    		}
    	}
        else if (info.downloaded) {
            // An app that is not installed but downloaded gives 3; one that is neither keeps 1.
            state = 3;
        }
        
        return state;
    }
    
}
