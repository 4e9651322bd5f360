package com.qihoo.gamehome.supports.sound;

import android.os.AsyncTask;

import com.qihoo.gamehome.model.GameInfo;
import com.qihoo.gamehome.supports.storage.client.MultipartUploader;
import com.qihoo.gamehome.utils.AccountUtils;

/**
 * Transfers a recorded voice file between this device and the voice storage: the local file
 * destPath is stored under the key url, the name that topics and replies then carry as their
 * sound and that the player downloads again. The storage account comes from
 * AccountUtils.getAccount(), as for playback.
 */
public class SoundDownloader extends AsyncTask<Void, Void, Boolean> {
    private final String url;
    private final String destPath;
    private DownloadListener listener;

    public SoundDownloader(String url, String destPath) {
        this.url = url;
        this.destPath = destPath;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public String getUrl() {
        return url;
    }

    public String getDestPath() {
        return destPath;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        GameInfo account = AccountUtils.getAccount();
        if (account == null) {
            return false;
        }
        try {
            new MultipartUploader(account.appId, account.appKey, account.appSecret, account.serverHost,
                    false, 10240, 3).loadFromFile(url, destPath);
            return true;
        } catch (Exception e) {
            // the storage client also throws its checked exceptions undeclared
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (listener != null) {
            if (success) {
                listener.onSuccess();
            } else {
                listener.onFailure();
            }
        }
    }
}
