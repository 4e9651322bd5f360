/*
 * Enables the comment submit button only while the comment field holds at least one character,
 * rechecking after every edit. It reads the field from the activity, not from the Editable it is
 * given.
 */
package com.qihoo.gamehome.activity;

import android.text.Editable;
import android.text.TextWatcher;

class CommentTextWatcher
    implements TextWatcher
{
    final CommentActivity activity;

    CommentTextWatcher(CommentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        String text = this.activity.commentEdit.getText().toString();
        this.activity.submitButton.setEnabled(text.length() > 0);
    }
}
