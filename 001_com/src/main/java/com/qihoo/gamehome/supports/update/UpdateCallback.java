/*
 * One-method callback interface; UpdateCheckListener calls it when the update on its prompt is
 * both needed and required.
 */
package com.qihoo.gamehome.supports.update;

public interface UpdateCallback {
    void onUpdateFinished();
}
