/*
 * Turns search-box edits into delayed searches. Each change stores the trimmed text and posts a
 * what-1 message 1000 ms later, which InviteHandler runs only if the text has not changed since.
 */
package com.qihoo.gamehome.activity.friend.phonebook;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 搜索框的监听
 * 
 */
class SearchTextWatcher implements TextWatcher {

    final InviteFriendsActivity activity;

    SearchTextWatcher(InviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.activity.searchKeyword = s.toString().trim();
        Message msg = this.activity.handler.obtainMessage(1, this.activity.searchKeyword);
        this.activity.handler.sendMessageDelayed(msg, 1000L);
        // The clear button shows only while there is text; whitespace-only input counts as empty
        // after the trim.
        if (TextUtils.isEmpty(this.activity.searchKeyword)) {
            this.activity.clearButton.setVisibility(View.GONE);
        } else {
            this.activity.clearButton.setVisibility(View.VISIBLE);
        }
    }
}
