/*
 * Runs the account-info request in the background and hands the resulting JSON, or null, to
 * GameHomeApplication.handleLoginResponse with the login callback's activity reference.
 */
package com.qihoo.gamehome;

class AccountInfoCallbackTask extends AccountInfoTask
{
    final LoginCallback callback;
    
    AccountInfoCallbackTask(final LoginCallback callback) {
        super(callback.application);
        this.callback = callback;
    }
    
    protected void onPostExecute(final Object o) {
        this.handleUserInfo((String)o);
    }
    
    protected void handleUserInfo(final String json) {
        this.callback.application.handleLoginResponse(json, this.callback.activityRef);
    }
}
