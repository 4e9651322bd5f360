/*
 * Click handler that passes its QuitView to the static QuitView.hideAndReturnResult, whichever
 * view was clicked.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.quit.view.QuitView;

public final class QuitActionClickListener implements View.OnClickListener {
    final QuitView quitView;

    public QuitActionClickListener(QuitView quitView) {
        this.quitView = quitView;
    }

    @Override
    public final void onClick(View view) {
        QuitView.hideAndReturnResult(quitView);
    }
}
