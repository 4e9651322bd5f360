/*
 * Refreshes the TopGamesCache file when the server's checksum text differs from the one stored in
 * GamePrefs. doWork fetches the checksum, and only on a difference creates the temporary file,
 * downloads into it and moves it over the cache file. It then stores the new checksum, so the
 * stored value changes only after a successful install. finished is set when the checksum was
 * unchanged or every step succeeded; DailyUpdateScheduler reads it in onFinished. The context is
 * held through a SoftReference, and the job returns without work once it has been cleared.
 */
package com.qihoo.gamehome.provider.game;

import android.content.Context;

import com.qihoo.gamehome.http.ConnectionHolder;
import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.utils.AppConfig;
import com.qihoo.gamehome.utils.prefs.GamePrefs;
import com.qihoo.gamehome.utils.storage.FileUtils;
import com.qihoo.gamehome.utils.storage.StreamUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.SoftReference;

public class ConfigDownloader extends CancellableThread {
    private SoftReference<Context> contextRef;
    private boolean finished;
    /**
     * Checksum text read by isConfigChanged, kept until saveConfig stores it after the install.
     */
    private String configContent;

    public ConfigDownloader(Context context) {
        contextRef = new SoftReference<Context>(context);
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    protected void doWork() {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        // An unchanged checksum also counts as finished, so the scheduler marks the day done
        // without downloading.
        if (!isConfigChanged(context)) {
            finished = true;
            return;
        }

        // The steps short-circuit in order, so a failed download never touches the installed file
        // and the checksum is not saved.
        if (ensureFileAvailable(TopGamesCache.getTmpFile(context)) && downloadConfig(context)
                && installDownloadedFile(context)) {
            saveConfig(context);
            finished = true;
        }
    }

    private boolean isConfigChanged(Context context) {
        boolean result = false;
        String url = AppConfig.getTopAppsMd5Url();
        ConnectionHolder holder = HttpServerAgentImpl.getInstance().getJsonObject(url);

        // A failed request or read reports no change, which makes doWork end without setting
        // finished.
        if (holder == null) {
            return result;
        }
        byte[] fileMD5 = null;
        try {
            fileMD5 = StreamUtils.readBytes(holder.stream);
        } catch (IOException e) {
            return result;
        } finally {
            HttpServerAgentImpl.closeQuietly(holder.stream);
            HttpServerAgentImpl.disconnectQuietly(holder.connection);
        }

        if(fileMD5 != null){
            // The bytes are decoded with the platform default charset and compared as text with
            // the stored checksum.
            configContent = new String(fileMD5);
            String currentFileMD5 = GamePrefs.getCurrentTopGamesFileMd5(context);
            if(!currentFileMD5.equals(configContent)){
                result = true;
            }
        }

        return result;
    }

    private boolean ensureFileAvailable(File file) {
        boolean success = true;
        try {
            FileUtils.createFile(file);
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            success = false;
        }
        return success;
    }

    private boolean downloadConfig(Context context) {
        boolean success = false;
        String url = AppConfig.getTopAppsDataUrl();
        ConnectionHolder holder = HttpServerAgentImpl.getInstance().getJsonObject(url);
        if (holder == null) {
            return success;
        }

        File tmpFile = TopGamesCache.getTmpFile(context);
        try {
            // The streams and connection are closed in the finally whether or not the copy
            // succeeds.
            StreamUtils.copyToFile(holder.stream, tmpFile);
            success = true;
        } catch (IOException e) {
        } finally {
            HttpServerAgentImpl.closeQuietly(holder.stream);
            HttpServerAgentImpl.disconnectQuietly(holder.connection);
        }

        return success;
    }

    private boolean installDownloadedFile(Context context) {
        boolean success = false;
        File targetFile = TopGamesCache.getFile(context);
        File tmpFile = TopGamesCache.getTmpFile(context);
        // The target file is created if missing before the temporary file is moved onto it.
        if (ensureFileAvailable(targetFile)) {
            try {
                FileUtils.moveFile(tmpFile, targetFile);
                success = true;
            } catch (IOException e) {
            }
        }
        return success;
    }

    private void saveConfig(Context context) {
        GamePrefs.setCurrentTopGamesFileMd5(context, configContent);
    }
}
