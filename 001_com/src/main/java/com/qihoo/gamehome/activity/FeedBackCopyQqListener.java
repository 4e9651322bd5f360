/*
 * Copies the feedback QQ id string to the clipboard on click and shows a success toast only when
 * reading the clipboard back gives the same text.
 */
package com.qihoo.gamehome.activity;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.utils.CustomToast;

class FeedBackCopyQqListener implements View.OnClickListener {
    final FeedBackActivity activity;

    FeedBackCopyQqListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(activity.getString(R.string.feedback_qq_id));
        // Reading the value back checks that the copy took effect; if a different value comes
        // back, no toast appears.
        String copyResult = cmb.getText().toString();
        if(copyResult != null && copyResult.equals(activity.getString(R.string.feedback_qq_id))){
            CustomToast.show(activity.getApplicationContext(), activity.getText(R.string.feedback_qq_clip_sucess));
        }
    }
}
