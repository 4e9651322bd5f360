/*
 * Runnable that, when run, shows a toast for 3000 ms saying a new download is refused because the
 * maximum download count has been reached.
 */
package com.qihoo.gamehome.download;

import android.content.Context;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.utils.CustomToast;

class MaxDownloadToastTask implements Runnable {
    final DownloadService service;
    final Context context;

    MaxDownloadToastTask(DownloadService service, Context context) {
        this.service = service;
        this.context = context;
    }

    @Override
    public void run() {
        CustomToast.show(context, R.string.not_allow_download_maxdownload, 3000L);
    }
}
