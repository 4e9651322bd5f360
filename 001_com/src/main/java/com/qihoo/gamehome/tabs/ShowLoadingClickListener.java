/*
 * Click handler for the rank tab footer: it shows the loading footer at once and starts loading
 * 500 ms later through LastItemTask.
 */
package com.qihoo.gamehome.tabs;

import android.view.View;

class ShowLoadingClickListener implements View.OnClickListener {
    final TabRankFragment owner;

    ShowLoadingClickListener(TabRankFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.updateFooter(true, true);
        view.postDelayed(new LastItemTask(this), 500L);
    }
}
