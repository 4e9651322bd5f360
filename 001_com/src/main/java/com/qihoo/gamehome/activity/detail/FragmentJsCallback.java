/*
 * Implements the detail page's JavaScript callbacks for the fragment. Comment requests move to the
 * UI thread through LoginCheckTask, which opens the comment screen only when a non-empty qid is
 * stored. Without one, ensureLoggedIn starts login and FragmentAccountCallback continues
 * afterwards. Scrolls go to the host activity when it is a ScrollListener on API 10 or later.
 * Picture requests go to openImageViewer, and the topic list receives the fragment's game id, name
 * and package name.
 */
package com.qihoo.gamehome.activity.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.fenlaria.gamehome.onegametopiclist.OneGameTopicListActivity;

class FragmentJsCallback implements DetailCallback {
    final AppDetailFragment fragment;

    FragmentJsCallback(AppDetailFragment appDetailFragment) {
        this.fragment = appDetailFragment;
    }

    @Override
    public boolean isUserLogin() {
        return AccountPrefs.getString2(this.fragment.activity, "qid").length() > 0;
    }

    @Override
    public void onGotoSetComment() {
        this.fragment.activity.runOnUiThread(new LoginCheckTask(this));
    }

    final boolean ensureLoggedIn() {
        if (AccountPrefs.getString2(this.fragment.activity, "qid").length() > 0) {
            return true;
        }
        // The listener is added before login starts, and onReleaseView removes it again.
        GameHomeApplication.addLoginListener(this.fragment.activity, this.fragment.accountCallback);
        GameHomeApplication.startLogin(this.fragment.activity, false, "mpc_yxhezi_and_center_5", false);
        return false;
    }

    @Override
    public void onScrollChanged(int scrollX, int scrollY) {
        Activity activity = this.fragment.activity;
        if (10 <= Build.VERSION.SDK_INT && activity != null && (activity instanceof ScrollListener)) {
            ((ScrollListener) activity).onScroll(scrollX, scrollY);
        }
    }

    @Override
    public void onShowBigPics(String[] bmpUrls, int current) {
        this.fragment.openImageViewer(bmpUrls, current);
    }

    @Override
    public void onStartTopicList() {
        Intent intent = new Intent(this.fragment.activity, OneGameTopicListActivity.class);
        intent.putExtra("gameId", this.fragment.gameId);
        intent.putExtra("gameName", this.fragment.gameName);
        intent.putExtra("gamePackageName", this.fragment.gamePackageName);
        this.fragment.activity.startActivity(intent);
    }
}
