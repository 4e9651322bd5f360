/*
 * Click handler for the welcome banner's text area; a click only logs and leaves the banner
 * showing.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.view.View;

final class WelcomeToastClickListener
  implements View.OnClickListener
{
  final WelcomeToast owner;

  WelcomeToastClickListener(WelcomeToast wt)
  {
    this.owner = wt;
  }

  @Override
  public final void onClick(View v) {
    Logger.debug();
  }
}
