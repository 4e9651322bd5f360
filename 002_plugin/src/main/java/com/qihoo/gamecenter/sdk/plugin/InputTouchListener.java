/*
 * Hides the login input dialog's drop-down whenever a touch event with action code 2 arrives. It
 * always returns false, so the view still gets its normal touch handling.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.view.MotionEvent;
import android.view.View;

final class InputTouchListener
  implements View.OnTouchListener
{
  final LoginController owner;

  InputTouchListener(LoginController controller)
  {
    this.owner = controller;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    int action = event.getAction();
    boolean doConsume = false;

    switch (action) {
    case 2:
      this.owner.inputDialog.hideDropDown();
    }
    return doConsume;
  }
}
