/*
 * A background task that reports one failed download. The constructor captures the download
 * record, a start time and a file-info string. doInBackground builds the encoded error-report URL
 * from them and requests it, ignoring the result.
 */
package com.qihoo.gamehome.supports.stats;

import android.content.Context;

import com.qihoo.gamehome.async.BackgroundTask;
import com.qihoo.gamehome.http.HttpServerAgentImpl;
import com.qihoo.gamehome.download.DownloadInfo;

public class DownloadErrorStatTask extends BackgroundTask {

    private Context context;
    private DownloadInfo download;
    private long startTime;
    private String fileInfo;
    
    public DownloadErrorStatTask(Context context, DownloadInfo download, long startTime, String fileInfo) {
        this.context = context;
        this.download = download;
        this.startTime = startTime;
        this.fileInfo = fileInfo;
    }
    
    @Override
    protected Object doInBackground(Object[] params) {
        // The cast needs a Void[] or null from the executor. The parameters themselves are never
        // used, because every input comes from the fields.
        return runErrorStat((Void[]) params);
    }
    
    protected Void runErrorStat(Void... params) {
        String errUrl = UrlBuilder.buildErrorReport(context, download, startTime, fileInfo);
        HttpServerAgentImpl.getInstance().getCookie(errUrl);
        
        return null;
    }
}
