/*
 * Posted by UserListCallback to run the login on the launcher's Handler; it reads userCallback and
 * accountInfo when it runs, not when it is posted.
 */
package com.qihoo.gamecenter.sdk.plugin;

final class LoginRunnable
  implements Runnable
{
  final UserListCallback owner;

  LoginRunnable(UserListCallback owner)
  {
    this.owner = owner;
  }

  public final void run() {
    this.owner.owner.owner.serviceHelper.addTask(this.owner.owner.owner.userCallback, this.owner.owner.owner.accountInfo, false);
  }
}
