/*
 * Click handler that finishes the activity owning its QuitView, whichever view was clicked,
 * without setting a result here.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.view.View;

import com.qihoo.gamecenter.sdk.plugin.quit.view.QuitView;

public final class QuitDismissClickListener implements View.OnClickListener {
    final QuitView quitView;

    public QuitDismissClickListener(QuitView quitView) {
        this.quitView = quitView;
    }

    @Override
    public final void onClick(View view) {
        QuitView.getActivity(quitView).finish();
    }
}
