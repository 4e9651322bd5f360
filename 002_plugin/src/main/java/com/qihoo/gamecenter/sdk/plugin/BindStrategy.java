/*
 * Base for the strategies AccountServiceLauncher tries in turn: isAvailable is checked before
 * tryBind, which returns true once a bind started.
 */
package com.qihoo.gamecenter.sdk.plugin;

abstract class BindStrategy
{
  final AccountServiceLauncher owner;

  private BindStrategy(AccountServiceLauncher launcher)
  {
    this.owner = launcher;
  }

  BindStrategy(AccountServiceLauncher launcher, byte unused)
  {
    this(launcher);
  }

  public abstract boolean isAvailable();

  public abstract boolean tryBind();
}
