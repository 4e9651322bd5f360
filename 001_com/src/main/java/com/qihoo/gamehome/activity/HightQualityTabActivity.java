/*
 * Gives tab-hosting activities the same pixel format handling: onStart keeps the window's format
 * in savedFormat before switching, and onStop sets it back only when the window no longer carries
 * that stored value, so the two callbacks work as a pair.
 */
package com.qihoo.gamehome.activity;

import android.app.TabActivity;
import android.view.Window;

public class HightQualityTabActivity extends TabActivity
{
  private int savedFormat;

  @Override
  protected void onStart()
  {
    super.onStart();
    enterHighQuality();
  }

  @Override
  protected void onStop()
  {
    super.onStop();
    exitHighQuality();
  }

  // Switches the window to pixel format 1 (RGBA_8888), remembering the previous one.
  private void enterHighQuality() {
    Window myWind = getWindow();
    this.savedFormat = myWind.getAttributes().format;
    if (this.savedFormat != 1)
      myWind.setFormat(1);
  }

  private void exitHighQuality()
  {
    Window myWind = getWindow();
    if (this.savedFormat != myWind.getAttributes().format)
      myWind.setFormat(this.savedFormat);
  }
}
