package com.qihoo.gamehome.ui.recorder;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Warns at the reply length limit and enables send only for text that is not blank.
 */
class ReplyTextWatcher implements TextWatcher {
    /** The associated RecorderView. */
    final RecorderView view;

    ReplyTextWatcher(RecorderView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        view.checkReplyLength();
        view.updateSendButton();
    }
}
