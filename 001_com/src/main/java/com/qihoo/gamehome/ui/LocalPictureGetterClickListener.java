/*
 * Hides the picture getter view on any click of the view this listener is attached to.
 */
package com.qihoo.gamehome.ui;

import android.view.View;

class LocalPictureGetterClickListener implements View.OnClickListener {

    final LocalPictureGetterView getterView;

    LocalPictureGetterClickListener(LocalPictureGetterView getterView) {
        this.getterView = getterView;
    }

    @Override
    public void onClick(View v) {
        getterView.hide();
    }
}
