/*
 * Runnable that looks up the service's download item for its package name and notifies the
 * service's listeners with the flag true and the value 0.
 */
package com.qihoo.gamehome.download;

class PauseTask implements Runnable {
    final DownloadService service;
    final String packageName;

    PauseTask(DownloadService service, String packageName) {
        this.service = service;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        service.notifyListeners(service.getItem(packageName),
                true, 0);
    }
}
