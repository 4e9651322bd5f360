/*
 * Picks the account to log in with once the service returns its list, records the choice in
 * preferences and schedules the login. It cancels any earlier LoginResultCallback, installs a new
 * one and posts LoginRunnable to the launcher's Handler.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.content.SharedPreferences;

final class UserListCallback
  implements AccountListCallback
{
  final AccountServiceConnection3 owner;

  UserListCallback(AccountServiceConnection3 owner)
  {
    this.owner = owner;
  }

  public final void onAccountsLoaded(String[] users) {
    // A null or empty list ends the flow with a null result.
    if ((users == null) || (users.length <= 0)) {
      this.owner.owner.callback.onFinished(null);
      return;
    }

    boolean isExist = false;
    this.owner.owner.loginName = users[0];

    // If a last user is stored, that name must appear in the list, or the flow ends with null;
    // otherwise the first account is used. For example, with users [a, b], stored b picks b,
    // stored c gives null, and an empty value picks a.
    String user = PreferenceStore.getStringPref(this.owner.owner.activity, "last_login_user_name");
    if (!user.equals("")) {
      String[] candidates = users; 
      int count = candidates.length;
      for (int index = 0; index < count; ++index) {
        String tmp = candidates[index];
        if (user.equals(tmp)) {
          this.owner.owner.loginName = user;
          isExist = true;
          break;
        }
      }

      // the last logged-in user must be among the accounts returned by the service
      if (!isExist) {
        this.owner.owner.callback.onFinished(null);
        return;
      }
    }

    String userName = this.owner.owner.loginName;
    String pwd = "";
    boolean isMemoryPwd = false;

    PreferenceStore.putStringPref(this.owner.owner.activity, "last_login_user_name_pre", this.owner.owner.loginName);
    SharedPreferences.Editor editor = this.owner.owner.activity.getApplicationContext().getSharedPreferences("account_share_preference", 0).edit();
    editor.putString("user_input_name", userName).commit();

    String login = "login name = " + userName + " , pwd = , isMemoryPwd = ";
    Logger.debug();

    // The settings carry the chosen name as game id, an empty channel and enabled false. They are
    // marked finished before being stored for LoginRunnable.
    SdkSettings account = new SdkSettings();
    account.setGameId(userName);
    account.setChannel(pwd);
    account.setEnabled(isMemoryPwd);
    account.markFinished();
    this.owner.owner.accountInfo = account;

    // Once cancelled, an earlier login result reports null and leaves the binding alone.
    if (this.owner.owner.userCallback != null) {
      this.owner.owner.userCallback.cancelled = true;
    }

    this.owner.owner.userCallback = new LoginResultCallback(this);
    this.owner.owner.handler.postDelayed(new LoginRunnable(this), 0L);
  }
}
