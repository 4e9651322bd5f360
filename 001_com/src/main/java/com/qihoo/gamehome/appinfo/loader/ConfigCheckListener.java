/*
 * Work that a ConfigCheckTask runs in its background step.
 */
package com.qihoo.gamehome.appinfo.loader;

public interface ConfigCheckListener {
    Void onCheck(Void... params);

}
