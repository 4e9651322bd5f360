/*
 * The steps WeakUpgradeTask forwards to: setup, the background work, then result handling.
 */
package com.qihoo.gamehome.supports.update;

public interface TaskCallback {
    
    void onPreExecute();
    Void runTask(String... params);
    void onResult(Void result);
}
