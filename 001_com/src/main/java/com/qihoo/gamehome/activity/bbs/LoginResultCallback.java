/*
 * AutoLoginTask's handleResult calls one of these per result.
 */
package com.qihoo.gamehome.activity.bbs;

interface LoginResultCallback {
    public void onLoginSuccess();
    public void onLoginFailure();
}
