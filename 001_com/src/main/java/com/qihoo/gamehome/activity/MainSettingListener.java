/*
 * Exit-confirm callback: the answer is stored as keepLoginState, and the app exits in both cases.
 */
package com.qihoo.gamehome.activity;

import com.qihoo.gamehome.ui.ExitConfirmCallback;

class MainSettingListener implements ExitConfirmCallback {

    final MainActivity activity;

    MainSettingListener(MainActivity activity) {
        this.activity = activity;
    }

    /*
     * （非 Javadoc）
     * @see com.qihoo.gamehome.ui.ExitConfirmCallback.onResult
     */
    @Override
    public void onResult(boolean exit) {
        // A false answer still exits; it only changes keepLoginState.
        activity.keepLoginState = exit;
        activity.exitApp();
    }
}
