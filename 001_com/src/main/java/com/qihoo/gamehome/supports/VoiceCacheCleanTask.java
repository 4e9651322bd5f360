/*
 * Empties a folder depth-first in the background, then shows a toast. doInBackground clears the
 * folder's contents but keeps the folder itself, and onPostExecute shows tipsResId only after the
 * deletion has finished.
 */
package com.qihoo.gamehome.supports;

import android.content.Context;

import com.qihoo.gamehome.async.BackgroundTask;
import com.qihoo.gamehome.utils.CustomToast;

import java.io.File;

/**
 * Deletes every file under the voice cache folder off the main thread, then shows the given tip.
 */
public class VoiceCacheCleanTask extends BackgroundTask<Void, Void, Void> {

    private final Context context;
    private final int tipsResId;
    private final String path;

    public VoiceCacheCleanTask(Context context, int tipsResId, String path) {
        this.context = context;
        this.tipsResId = tipsResId;
        this.path = path;
    }

    @Override
    protected Void doInBackground(Void... params) {
        deleteContents(new File(path));
        return null;
    }

    private static void deleteContents(File dir) {
        // listFiles gives null when dir is not a folder or cannot be listed, so a missing path
        // ends quietly. Subfolders are emptied before their own delete, because a folder that
        // still has files cannot be deleted.
        File[] files = dir.listFiles();
        if (files == null)
            return;
        for (File file : files) {
            if (file.isDirectory())
                deleteContents(file);
            file.delete();
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        CustomToast.show(context, tipsResId);
    }
}
