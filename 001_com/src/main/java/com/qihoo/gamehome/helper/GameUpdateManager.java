/*
 * Singleton that runs UpgradeCheckTask and forwards each counted result to an
 * UpdateProgressListener. getInstance builds the manager, and init hooks it to the application's
 * games list and to DownloadManager. Games list changes then refresh at once, and download changes
 * refresh after a delay through UpdateHandler. destroy unhooks both and drops the instance, so the
 * next getInstance starts over. saveCache and loadCachedGames keep the update JSON in shared
 * preferences, independent of any instance.
 */
package com.qihoo.gamehome.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.GamesListener;
import com.qihoo.gamehome.async.LoadCallback;
import com.qihoo.gamehome.async.UpgradeCheckTask;
import com.qihoo.gamehome.download.DownloadListener;
import com.qihoo.gamehome.download.DownloadManager;
import com.qihoo.gamehome.model.ModelParser;

import org.json.JSONException;
import org.json.JSONObject;

public class GameUpdateManager {
    private static GameUpdateManager instance;
    UpdateProgressListener listener;
    private UpgradeCheckTask dialogTask;

    /**
     * The first call must run on a thread with a Looper, because the handler field is a Handler
     * built with the default constructor.
     */
    public static synchronized GameUpdateManager getInstance() {
        if (instance == null) {
            instance = new GameUpdateManager();
            instance.init();
        }
        return instance;
    }

    public static synchronized boolean hasInstance() {
        return instance != null;
    }

    private GameUpdateManager() {
    }

    public static void saveCache(String data) {
        Context context = GameHomeApplication.getInstance();
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    "gamehome_games_update_preference",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("gamehome_games_update_key_newversions", data);
            // commit writes synchronously on the calling thread.
            editor.commit();
        }
    }

    //加载缓存的游戏
    public static GameUpdateList loadCachedGames() {
        GameUpdateList result = new GameUpdateList();
        Context context = GameHomeApplication.getInstance();
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    "gamehome_games_update_preference",
                    Context.MODE_PRIVATE);
            String data = preferences.getString("gamehome_games_update_key_newversions", "");
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject obj = new JSONObject(data);
                    GameUpdateList objList = ModelParser.parseGameList(context, obj);
                    result.tag = objList.tag;
                    // A JSONException leaves the list empty and is only printed; with no context
                    // or no saved data the list is empty too.
                    result.addAll(objList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * 推荐游戏+安装游戏升级检测
     *
     * @param callback 检查结果
     */
    private void checkUpdate(LoadCallback callback) {
        GameHomeApplication context = GameHomeApplication.getInstance();
        if (context != null) {
            // With no games loaded, the previously tracked task is cancelled and a new one runs
            // with false. Otherwise an untracked task runs with true on each call.
            if (context.getGames() == null || context.getGames().isEmpty()) {
                if (dialogTask != null)
                    dialogTask.cancel(true);
                dialogTask = new UpgradeCheckTask(callback);
                dialogTask.execute(false);
            } else {
                new UpgradeCheckTask(callback).execute(true);
            }
        }
    }

    public void setListener(UpdateProgressListener value) {
        listener = value;
    }

    public void refresh() {
        checkUpdate(new UpdateTaskCallback(this));
    }

    public void destroy() {
        GameHomeApplication context = GameHomeApplication.getInstance();
        if (context != null) {
            context.unregisterGamesListener(observer);
        }
        DownloadManager.removeListener(downloadListener);
        instance = null;
    }

    /**
     * Refreshes at once only if the application already has a games list; otherwise the first
     * onGamesLoaded triggers it.
     */
    private void init() {
        GameHomeApplication context = GameHomeApplication.getInstance();
        if (context != null) {
            if (context.getGames() != null) {
                refresh();
            }
            context.registerGamesListener(observer);
        }
		DownloadManager.addListener(downloadListener);
    }

	/**
	 * These field initializers run before the constructor body, so they are already set when
	 * getInstance calls init.
	 */
	private DownloadListener downloadListener = new UpdateDownloadListener(this);
    /**
     * Delay in milliseconds that UpdateDownloadListener waits before UpdateHandler refreshes.
     */
    int refreshInterval = 500;

    //下载状态变化后延迟刷新升级信息
    Handler handler = new UpdateHandler(this);

    private GamesListener observer = new UpdateListener(this);
}
