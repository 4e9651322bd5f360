package com.qihoo.gamehome.provider.game;

import java.util.List;

/**
 * Receives the app lists produced by the sync tasks.
 */
public interface AppListCallback {
    void onResultReady(List objects);

    void onAppsLoaded(List objects);

    void onAppsSynced(List objects, boolean fromNetwork);
}
