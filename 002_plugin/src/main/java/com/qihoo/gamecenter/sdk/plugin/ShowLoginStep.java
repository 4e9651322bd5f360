/*
 * Fallback step that always applies. perform shows the login dialog with type 1 and reports
 * success, which ends the step loop in fillSavedAccount.
 */
package com.qihoo.gamecenter.sdk.plugin;

final class ShowLoginStep extends LoginStep
{
  final LoginController owner;

  private ShowLoginStep(LoginController controller)
  {
    super(controller, (byte) 0);

    this.owner = controller;
  }

  ShowLoginStep(LoginController controller, byte marker)
  {
    this(controller);
  }

  @Override
  public final boolean check()
  {
    return true;
  }

  @Override
  public final boolean perform()
  {
    Logger.debug();

    this.owner.setViewState(2, 1);
    return true;
  }
}
