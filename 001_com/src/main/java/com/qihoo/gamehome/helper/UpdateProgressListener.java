/*
 * Receives the update count that UpdateTaskCallback forwards from each check.
 */
package com.qihoo.gamehome.helper;

public interface UpdateProgressListener {
    void onProgress(int count);
}
