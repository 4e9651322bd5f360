/*
 * Work that a StateCheckTask runs in its background step.
 */
package com.qihoo.gamehome.appinfo.loader;

public interface StateCheckListener {
    Void onCheck(Void... params);

}
