/*
 * Android service that owns the download table, a map from key to DownloadInfo. isInitialized
 * treats that map as ready once it is non-null, and until then every public accessor returns a
 * default. Submissions run on taskExecutor as StartDownloadTask, which queues each entry on
 * resolveExecutor as an AppResolveTask. Toasts, dialogs and status refreshes are posted to
 * mainHandler. Map access is synchronized on the map itself. handleStatus walks an app through
 * steps 0, 1 and 2: file check, install check, then onInit.
 */
package com.qihoo.gamehome.download;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.qihoo.gamehome.model.App;
import com.qihoo.gamehome.model.AppBase;
import com.qihoo.gamehome.model.AppViewState;
import com.qihoo.gamehome.utils.AppListListener;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.InstalledAppManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadService extends Service {

    final AppListListener statusCallback = new DownloadServiceCallback(this);
    /**
     * checkLimit rejects new entries once the map holds this many, counting entries of every
     * status.
     */
    public static int maxConcurrent = 500;
    public static int fallbackLimit = 400;
    // 线程池
    static ThreadPoolExecutor resolveExecutor;
    static ThreadPoolExecutor taskExecutor;
    DownloadNotifier notifier;
    HashMap<String, DownloadInfo> downloads = null;

    /**
     * Posts a DownloadStatusTask, so the status handling runs on the handler's thread, whatever
     * thread the caller is on.
     */
    public void updateStatus(Context context, String key, int status) {
        if (!isInitialized())
            return;

        mainHandler.post(new DownloadStatusTask(this, key, context, status));
    }


    /**
     * Posts a DownloadCompleteTask for the key; code in this package calls it after changing an
     * entry's status.
     */
    public void dismissDownload(Context context, String key, boolean complete) {
        if (!isInitialized())
            return;

        mainHandler.post(new DownloadCompleteTask(this, key, context));
    }

    /**
     * Writes progress straight into the App (item is cast to App), then posts a PauseTask for the
     * key even when no entry was found.
     */
    public void updateProgress(String key, int p) {
        if (!isInitialized())
            return;
        DownloadInfo info = getItem(key);
        if (info != null) {
            App a = (App) info.item;
            a.setProgress(p);
        }
        mainHandler.post(new PauseTask(this, key));
    }

    private HashSet<DownloadListener> listeners = new HashSet<DownloadListener>();


    public void addListener(DownloadListener l) {
        if (!listeners.contains(l))
            listeners.add(l);
    }

    public void removeListener(DownloadListener l) {
        listeners.remove(l);
    }


    /**
     * Copies the entries under the map lock, so callers can iterate the snapshot while downloads
     * change; order follows the HashMap.
     */
    public ArrayList<DownloadInfo> getDownloads() {
        if (!isInitialized())
            return new ArrayList<DownloadInfo>();
        ArrayList<DownloadInfo> apps = new ArrayList<DownloadInfo>();
        synchronized (downloads) {
            apps.addAll(downloads.values());
        }
        return apps;
    }

    // 处理下载
    void handleStatus(Context context, App app, int status) {
        // Steps chain by fall-through. For status 0, if the file named by getDescription exists,
        // next becomes 1 and control falls into case 1. checkAndDownload then calls back with 1 +
        // 1 = 2 if canInstall holds, so step 0 ends in onInit only when both checks pass. A
        // missing file posts a dialog and stops.
        int next = status;
        switch (status) {
            case 0:
                File f = new File(app.getDescription());
                if (f.exists()) {
                    // 文件存在时继续执行下一步
                    next = 1;
                } else {
                    if (context != null) {
                        showToast(app, context);
                    }
                    break;
                }
            case 1:
                checkAndDownload(context, app, next);
                break;
            case 2:
                app.onInit(context);
                break;
        }
    }

    /**
     * Restarts an existing item from step 0; unknown keys are ignored.
     */
    public void startDownload(Context context, String key) {
        DownloadInfo item = getItem(key);
        if (item != null)
            handleStatus(context, (App) item.item, 0);
    }

    private void showToast(App app, final Context context) {

        if (context != null) {
            mainHandler.post(new FileMissingDialogTask(this, context, app));
        }
    }

    private void removeItem(Context context, DownloadInfo item, boolean deleteFile) {
        item.setStatus(490);
        item.item.setUpdateLength(0L);
        // The path is read first because setSavedPath on the next line blanks it; the file is
        // deleted only after the entry has left the map and the database.
        String path = item.getSavedPath();
        item.setSavedPath(context, "");
        synchronized (downloads) {
            downloads.remove(item.getKey());
        }
        DownloadDatabase.getInstance(context).deleteTask(item);

        if (deleteFile && path != null) {
            File f = new File(path);
            if (f.exists()) {
                f.delete();
            }
        }
        dismissDownload(context, item.getKey(), true);
    }

    public void deleteDownload(Context context, String key, boolean deleteFile) {
        DownloadInfo item = getItem(key);
        if (item != null) {
            removeItem(context, item, deleteFile);
        }
    }

    private void retryItem(Context context, DownloadInfo item) {
        // Only entries whose status is a client or server error, matches isStatus193, or equals
        // 190 are resubmitted, keeping their file and with skipUpdate false.
        if (item != null &&
                (DownloadStatus.isClientOrServerError(item.getStatus()) ||
                        DownloadStatus.isStatus193(item.getStatus()) ||
                        item.getStatus() == 190
                )) {
            submitTask(context, item.item, true, false);
        }
    }

    public void stopDownload(Context context, String key) {
        DownloadInfo item = getItem(key);
        if (item != null)
            retryItem(context, item);
    }

    private void pauseItem(Context context, DownloadInfo item) {
        // Success codes and 197 are left alone. Every other entry gets control 1; one with a
        // warning-code status and the busy flag set moves to 196, all others to 193.
        if (!DownloadStatus.isSuccessCode(item.getStatus())
                && item.getStatus() != 197) {
            if (DownloadStatus.isWarningCode(item.getStatus()) &&
                    item.busy.get()) {
                item.control = 1;
                item.setStatus(196);
            } else {
                item.control = 1;
                item.setStatus(193);
            }
            dismissDownload(context, item.item.getPackageName(), false);
        }
    }

    public void pauseDownload(Context context, String key) {
        DownloadInfo item = getItem(key);
        if (item != null)
            pauseItem(context, item);
    }


    /**
     * Advances to status + 1 only when canInstall passes; otherwise it posts a SignatureDialogTask
     * and returns false.
     */
    private boolean checkAndDownload(Context context, App app, int status) {
        if (app.canInstall(context)) {
            handleStatus(context, app, status + 1);
            return true;
        } else {
            showMessage(context, app);
            return false;
        }
    }

    private static void showMessage(final Context context, final App app) {
        if (context != null) {
            mainHandler.post(new SignatureDialogTask(context, app));
        }
    }

    boolean checkLimit(Context context, BlockingTask task) {
        if (getCount() >= maxConcurrent) {
            mainHandler.post(new MaxDownloadToastTask(this, context));
            // finish releases any thread already waiting in this task's await before the rejection
            // is returned.
            task.finish();
            return false;
        }
        return true;
    }

    /**
     * getPublishTime is the value checked against free space; StartDownloadTask's merge path
     * stores a size in that field. A shortfall posts a toast and returns false.
     */
    static boolean canDownload(Context context, AppBase app) {

        if (AppUtils.exceedsAvailableSpace(context, app.getPublishTime())) {
            mainHandler.post(new NoSpaceToastTask(context));
            return false;
        } else {
            return true;
        }
    }


    /**
     * Blocks the calling worker until the posted dialog task calls finish or reset, then returns
     * task.result. It must not run on the handler's thread, because the dialog is posted there
     * while await blocks. Without a Context it returns 2, which StartDownloadTask treats as abort.
     */
    static int waitForResult(BlockingTask task, Context context) {
        if (context == null) {
            task.finish();
            return 2;
        }

        mainHandler.post(new MergeErrorDialogTask(context, task));
        task.await();
        return task.result;
    }

    /**
     * Returns false only before initialization; true means the task was queued, not that the
     * download started. detail becomes the task's skipUpdate.
     */
    public boolean submitTask(Context context, AppBase a, boolean keepFile, boolean detail) {
        if (!isInitialized())
            return false;
        DownloadService.taskExecutor.execute(new StartDownloadTask(this, context, a, keepFile, detail));
        return true;
    }

    private static AtomicInteger idCounter = null;

    /**
     * The first call seeds the counter with one more than the largest taskId in the map (0 when
     * the map is empty) and returns that value; later calls increment first. Example: ids 3 and 7
     * give 8, then 9. The counter is static, so it outlives one service instance within the
     * process.
     */
    final int nextId() {
        synchronized (downloads) {
            if (idCounter == null) {
                int x = 0;
                for (DownloadInfo info : downloads.values()) {
                    if (info.taskId >= x)
                        x = info.taskId + 1;
                }
                idCounter = new AtomicInteger(x);
                return idCounter.get();
            } else {
                return idCounter.addAndGet(1);
            }
        }
    }

    public DownloadInfo getItem(String key) {
        // A null key returns null before any lookup.
        if (!isInitialized() || key == null)
            return null;


        synchronized (downloads) {
            return downloads.get(key);
        }
    }

    void notifyListeners(DownloadInfo info, boolean complete, int event) {
        // When complete is true, the notifier is created lazily and refreshed before any listener
        // runs. Event 0 reports the item, event 1 only a status change, and any other value
        // notifies no listener.
        if (complete) {
            if (notifier == null) {
                notifier = new DownloadNotifier(this);
            }

            notifier.updateNotification();
        }

        switch (event) {
            case 0:
                for (DownloadListener l : listeners) {
                    l.onItemChanged(info, complete);
                }
                break;
            case 1:
                for (DownloadListener l : listeners) {
                    l.onStatusChanged();
                }
                break;
        }
    }

    private DownloadBinder binder = new DownloadBinder(this);



    /**
     * Counts entries whose status is a warning code or exactly 190.
     */
    public int getFinishedCount() {
        if (!isInitialized())
            return 0;
        int count = 0;
        synchronized (downloads) {
            for (DownloadInfo i : downloads.values()) {
                int status = i.getStatus();
                boolean completed = DownloadStatus.isWarningCode(status) ||
                        status == 190;

                if (completed)
                    count++;
            }
        }

        return count;
    }

    /**
     * Counts entries whose status is a client or server error.
     */
    public int getActiveCount() {
        if (!isInitialized())
            return 0;
        int count = 0;
        synchronized (downloads) {
            for (DownloadInfo i : downloads.values()) {
                if (DownloadStatus.isClientOrServerError(i.getStatus())) {
                    count++;
                }
            }
        }

        return count;
    }


    public boolean isInitialized() {
        return downloads != null;
    }

    /**
     * new Handler() binds to the Looper of the thread that first loads this class.
     */
    public static final Handler mainHandler = new Handler();


    @Override
    public void onCreate() {
        super.onCreate();
        // Setup runs on its own thread; until downloads is set, calls return defaults.
        initAsync(getApplicationContext());
    }

    public void initAsync(Context context) {
        Thread t = new Thread(new InitTask(this, context));
        t.start();
    }

    /**
     * Pauses each entry under the map lock, then cancels notifications if a notifier was ever
     * created.
     */
    public void pauseAll(Context context) {
        if (!isInitialized())
            return;
        synchronized (downloads) {
            for (DownloadInfo item : downloads.values()) {
                pauseItem(context, item);
            }
        }

        if (notifier != null) {
            notifier.cancelAllNotifications(context);
        }
    }

    /**
     * Counts all entries regardless of status; checkLimit compares this number with maxConcurrent.
     */
    public int getCount() {
        if (!isInitialized())
            return 0;
        return downloads.size();
    }

    public void refreshAppInfo(App app, boolean newSource) {
        // No installed state means not installed and not updatable. An installed version below the
        // app's versionCode marks it updatable; otherwise it is installed. Example: installed 5
        // and app 6 give updatable.
        AppViewState state = InstalledAppManager.findApp(app.getPackageName());
        if (state == null) {
            app.setInstalled(false);
            app.setUpdatable(false);
        } else {
            if (state.getInstalledVersion() < app.getVersionCode()) {
                app.setInstalled(false);
                app.setUpdatable(true);
            } else {
                app.setInstalled(true);
                app.setUpdatable(false);
            }
        }

        // Progress is copied only from a tracked entry with the same versionCode; any exception
        // here, such as a failed cast, is ignored.
        try {
            DownloadInfo dt = getItem(app.getPackageName());
            if (dt != null) {
                App dt_app = (App) dt.item;
                if (app.getVersionCode() == dt_app.getVersionCode()) {
                    app.setStatus(dt.getStatus(),
                            dt.getCurrentBytes(),
                            dt.getTotalBytes(),
                            dt.getSavedPath());
                }
            }
        } catch (Exception e) {
        }

        // Metadata from the installed app's update record replaces these fields only when the
        // versionCode matches and either newSource is set or the download URLs are equal ignoring
        // case.
        if (state != null && state.hasUpdate()) {
            App a = state.getApp();
            if (a.getVersionCode() == app.getVersionCode() && (newSource ||
                    a.getDownloadUrl().equalsIgnoreCase(app.getDownloadUrl()))) {
                app.setTitle(a.getTitle());
                app.setSize(a.getSize());
                app.setBackupUrl(a.getBackupUrl());
                app.setDownloadUrl(a.getDownloadUrl());
                app.setPublishTime(a.getPublishTime());
                app.setScreenshots(a.getScreenshots());
                app.setIconUrl(a.getIconUrl());
            }
        }
    }

    static AlertDialog progressDialog = null;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
