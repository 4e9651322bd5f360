/*
 * Closes the user guide popup when its close button is clicked.
 */
package com.qihoo.gamehome.ui;

import android.view.View;

class UserGuideCloseListener implements View.OnClickListener {
    final UserGuidePopup popup;

    UserGuideCloseListener(UserGuidePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
