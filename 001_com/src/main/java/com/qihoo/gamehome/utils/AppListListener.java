/*
 * Callbacks InstalledAppManager fires as its app list initialises, gains, loses or refreshes an
 * entry.
 */
package com.qihoo.gamehome.utils;

import com.qihoo.gamehome.model.AppViewState;

public interface AppListListener {
    public abstract void onInit();

    public abstract void onAppUpdated(AppViewState appInfo);

    public abstract void onAppRemoved(String packageName);
    
    public abstract void onAppAdded(AppViewState appInfo);
}
