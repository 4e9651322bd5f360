/*
 * Delayed task posted by WelcomeToast.show; it removes the banner only if its view is still shown.
 */
package com.qihoo.gamecenter.sdk.plugin;

final class WelcomeToastDismisser
  implements Runnable
{
  final WelcomeToast owner;

  WelcomeToastDismisser(WelcomeToast wt)
  {
    this.owner = wt;
  }

  @Override
  public final void run() {
    if (this.owner.view.isShown())
      this.owner.dismiss();
  }
}
