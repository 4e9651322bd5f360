/*
 * Base for the steps that fillSavedAccount tries in order: check decides whether a step applies,
 * and perform runs it.
 */
package com.qihoo.gamecenter.sdk.plugin;

abstract class LoginStep
{
  final LoginController owner;

  private LoginStep(LoginController controller)
  {
    this.owner = controller;
  }

  LoginStep(LoginController controller, byte marker)
  {
    this(controller);
  }

  public abstract boolean check();

  public abstract boolean perform();
}
