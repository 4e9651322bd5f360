/*
 * Runs a logout call for one account off the calling thread, using the controller's handler, the
 * activity's package name and the intent's app key. It then reports the outcome and the account
 * through the callback.
 */
package com.qihoo.gamecenter.sdk.plugin;

public final class LogoutThread extends Thread
{
  final String account;
  final ResultCallback3 callback;
  final FlowController controller;

  public LogoutThread(FlowController controller, String account, ResultCallback3 callback)
  {
    this.controller = controller;
    this.account = account;
    this.callback = callback;
  }

  @Override
  public final void run()
  {
    // With no handler, a non-zero errno or any exception, control falls through to report failure;
    // only errno 0 reports success and returns early.
    if (this.controller.handler != null)
    {
      String packageName = this.controller.activity.getPackageName();
      String appKey = IntentUtils.getAppKey(this.controller.intent);
      // Two-slot array passed to logout; its entries are only read for logging.
      String[] result = new String[2];
      try
      {
        int errno = this.controller.handler.logout(packageName, this.account, appKey, result);
        String message = "AccountService.logout errno=" + errno;
        Logger.log();
        if (errno == 0)
        {
          new StringBuilder("result[0]=").append(result[0] != null ? result[0] : "null").toString();
          Logger.log();
          new StringBuilder("result[1]=").append(result[1] != null ? result[1] : "null").toString();
          Logger.log();
          this.callback.onResult(true, this.account);
          return;
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    this.callback.onResult(false, this.account);
  }
}
