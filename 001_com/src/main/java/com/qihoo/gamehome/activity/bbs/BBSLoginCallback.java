/*
 * Connects AutoLoginTask to BBSActivity: success and failure both call reloadPage, so the page
 * loads even without forum cookies.
 */
package com.qihoo.gamehome.activity.bbs;

class BBSLoginCallback implements LoginResultCallback {
    final BBSActivity activity;

    BBSLoginCallback(BBSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess() {
        activity.reloadPage();
    }

    @Override
    public void onLoginFailure() {
        activity.reloadPage();
    }
}
