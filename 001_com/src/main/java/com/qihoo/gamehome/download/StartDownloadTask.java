/*
 * Runs on taskExecutor for each submitTask. It finds or creates the DownloadInfo for the app's
 * package, handles the status-493 merge prompt, optionally wipes the saved file, and then resets
 * the entry to status 190 and queues an AppResolveTask. New entries must pass checkLimit, get a
 * taskId from nextId, and are put into both the map and DownloadDatabase under the map lock.
 * Existing entries are cancelled and updated in place. As a BlockingTask it can be parked in
 * waitForResult until a dialog task calls finish or reset.
 */
package com.qihoo.gamehome.download;

import android.content.Context;

import com.qihoo.gamehome.model.App;
import com.qihoo.gamehome.model.AppBase;
import com.qihoo.gamehome.utils.storage.ExternalStorage;

import java.io.File;

final class StartDownloadTask extends BlockingTask {
    final DownloadService service;
    AppBase item;
    /**
     * From submitTask's detail argument; when true, prepareDownload and the merge prompt are
     * skipped.
     */
    boolean skipUpdate;
    /**
     * false deletes any saved file and restarts from zero bytes; the value is also
     * AppResolveTask's silent flag.
     */
    boolean keepFile;
    Context context;

    public StartDownloadTask(DownloadService service, Context context, AppBase item, boolean keep, boolean skipUpdate) {
        this.service = service;
        this.item = item;
        this.skipUpdate = skipUpdate;
        this.keepFile = keep;
        this.context = context;
    }

    @Override
    public void run() {
        DownloadInfo info = null;
        synchronized (service.downloads) {
            info = service.downloads.get(item.getPackageName());
        }
        if (info != null) {
            // Locks the entry so the isStopped check and the cancel happen together; a stopped
            // entry ends the task.
            synchronized (info) {
                if (info.isStopped()) {
                    return;
                }
                info.cancel();
            }
        }
        if (info == null) {
            if (false == service.checkLimit(context, this)) {
                return;
            }
            DownloadService.canDownload(context, item);
            info = new DownloadInfo();
            item.setTag("");
            item.setUpdateLength(0L);
            // The row's name (DownloadInfo.getName, the database's "name") is the game's title.
            item.setLocalPath(item.getTitle());

            info.item = item;
            info.item.setUpdateTime(System.currentTimeMillis());

            synchronized (service.downloads) {
                // Rechecked under the lock because another submit for the same key may have
                // inserted an entry since the first lookup; the earlier insert wins and this task
                // returns.
                if (service.downloads.get(info.getKey()) != null) {
                    return;
                }

                info.taskId = service.nextId();
                info.item.taskId = info.taskId;
                service.downloads.put(info.getKey(), info);
                try {
                    if (service.getApplicationInfo().packageName.equals(info.item.getPackageName())) {
                        App app = (App) info.item;
                        if (app.getVersionCode() <= service.getPackageManager().getPackageInfo(service.getPackageName(), 0).versionCode) {
                            service.downloads.remove(info);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DownloadDatabase.getInstance(context).insertTask(info);
            }
            if (item instanceof App) {
                if (!skipUpdate)
                    ((App) item).prepareDownload(context);
            }
         } else {
            // A blocked resubmission carrying a different object flags the existing item, so
            // AppResolveTask skips its handleStatus call once.
            if (item.isBlocked() && info.item != item) {
                info.item.pendingUnblock = true;
            }
            if (info.item instanceof App) {
                App a0 = (App) info.item;
                App a1 = (App) item;
                // A different versionCode replaces the tracked App; with the same version the old
                // object stays and only channel and source are refreshed.
                if (a0.getVersionCode() != a1.getVersionCode()) {
                    info.item = item;
                }
            }
            info.item.channel = item.channel;
            info.item.source = item.source;
        }
        // For status 493 the user is asked through waitForResult, which blocks this worker. Result
        // 1 switches to the backup URL, moving the size into publishTime and clearing the backup
        // URL and size. Result 2 aborts. Any other result keeps the URL, and update length is
        // reset unless the task aborted.
        if (info.getStatus() == 493) {
            if (!skipUpdate) {
                int result = DownloadService.waitForResult(this, context);
                App app = (App) info.item;
                if (result == 1) {
                    app.setPublishTime(app.getSize());
                    app.setDownloadUrl(app.getBackupUrl());
                    app.setBackupUrl("");
                    app.setSize(0L);
                } else if (result == 2) {
                    return;
                }
                app.setUpdateLength(0L);
            }
        }

        if (keepFile == false) {
            File f = null;
            if (info.getSavedPath() != null) {
                f = new File(info.getSavedPath());
                if (f.exists()) {
                    f.delete();
                }
            }
            info.updateCurrentBytes(context, 0L);
            info.item.setUpdateTime(System.currentTimeMillis());

            info.setSavedPath(context, "");
            // destination is 0 when external storage is ready, else 1.
            if (ExternalStorage.isExternalStorageReady()) {
                info.destination = 0;
            } else {
                info.destination = 1;
            }
        }

        // control 0 clears the control 1 a pause sets, and 190 is the only status AppResolveTask
        // acts on.
        info.control = 0;
        info.setStatus(190);
        service.dismissDownload(context, info.item.getPackageName(), true);


        DownloadService.resolveExecutor.execute(new AppResolveTask(service, context, info, keepFile));
    }
}
