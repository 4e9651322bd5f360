/*
 * Continues a comment after login succeeds. If the user already has a nickname, or the per-account
 * nickname-screen preference is false, it opens the comment screen at once. Otherwise it sets
 * commentPending, and the fragment opens the screen when request 100 returns. Other login events
 * are ignored.
 */
package com.qihoo.gamehome.activity.detail;

import com.qihoo.gamehome.LoginListener;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.accountcenter.login.LoginManager;

class FragmentAccountCallback implements LoginListener {
    final AppDetailFragment fragment;

    FragmentAccountCallback(AppDetailFragment appDetailFragment) {
        this.fragment = appDetailFragment;
    }

    @Override
    public void onUserChanged(boolean isChanged) {
    }

    @Override
    public void onLoginSuccess() {
        if (LoginManager.getNickname(this.fragment.activity).length() > 0) {
            this.fragment.startCommentActivity();
            return;
        }
        // The stored qid prefixes the key, so the preference is kept per account and defaults to
        // true.
        String nicknameKey = AccountPrefs.getString2(this.fragment.activity, "qid") + "show_nickname_activity";
        if (AccountPrefs.getBoolean2(this.fragment.activity, nicknameKey, true)) {
            this.fragment.commentPending = true;
        } else {
            this.fragment.startCommentActivity();
        }
    }

    @Override
    public void onLoginFailed() {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onLoginStart() {
    }

    @Override
    public void onUserInfoLoaded() {
    }
}
