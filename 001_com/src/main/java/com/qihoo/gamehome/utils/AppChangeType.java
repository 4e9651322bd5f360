/*
 * Kinds of app-list change that InstalledAppManager.notifyListeners dispatches on.
 */
package com.qihoo.gamehome.utils;

enum AppChangeType {

    ENUM_IA_INIT, ENUM_IA_ADDED, ENUM_IA_REPLACED, ENUM_IA_REMOVED
}
