/*
 * Runs one comment submission as an async AppInfoCallback for the detail fragment. loadInfo does
 * the network work with six positional parameters. onStart, onResult and onCancelled drive the
 * host's sending dialog and its toasts. A cancel flag, set by onCancelled, lets a result that
 * arrives after the user cancelled close the dialog without showing any message.
 */
package com.qihoo.gamehome.activity.detail;

import android.content.DialogInterface;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.appinfo.comment.CommentResult;
import com.qihoo.gamehome.async.AppInfoCallback;
import com.qihoo.gamehome.utils.CustomToast;

import java.util.concurrent.atomic.AtomicBoolean;

class CommentCallback implements AppInfoCallback {
    final AppDetailFragment host;
    /**
     * Starts false and is only ever switched to true, by onCancelled through compareAndSet.
     */
    private AtomicBoolean cancelled;
    private DialogInterface.OnCancelListener cancelListener;

    CommentCallback(AppDetailFragment host) {
        this.host = host;
        this.cancelled = new AtomicBoolean(false);
        // Attached to the host's progressDialog in onStart, right after showSendingDialog, so that
        // field is expected to be set by then.
        this.cancelListener = new CancelListener(this);
    }

    @Override
    public void onStart() {
        this.host.showSendingDialog();
        this.host.progressDialog.setOnCancelListener(this.cancelListener);
    }

    @Override
    public void onResult(CommentResult result) {
        this.host.dismissSendingDialog();
        // The dialog is dismissed even after a cancel; only the toasts below are skipped.
        if (!this.cancelled.get()) {
            int errorCode = (Integer) result.getCode();
            String errorInfo = null;
            if (errorCode == 0) {
                CustomToast.show(this.host.activity, R.string.commit_comment_successful, 3000L);
                ((GameHomeApplication) this.host.activity.getApplication()).gameModel.clear();
                return;
            }
            // Nonzero codes map to messages: -2 gives the too-fast text, -3 the duplicate text, -5
            // the authentication-failure text, and any other value the generic failure text.
            if (errorCode == -2) {
                errorInfo = this.host.getString(R.string.commit_comment_fast);
            } else if (errorCode == -3) {
                errorInfo = this.host.getString(R.string.commit_comment_double);
            } else if (errorCode == -5) {
                errorInfo = this.host.getString(R.string.account_upload_avatar_errtip_authentication_fail);
            } else {
                errorInfo = this.host.getString(R.string.commit_comment_failed);
            }
            CustomToast.show(this.host.activity, errorInfo, 3000L);
        }
    }

    @Override
    public void onCancelled() {
        this.host.dismissSendingDialog();
        this.cancelled.compareAndSet(false, true);
    }

    @Override
    public void onFinished(boolean result) {
    }

    @Override
    public CommentResult loadInfo(String... params) {
        // params must hold at least six strings in this order: package name, uid, avatar, content,
        // point, gid. Fewer throws ArrayIndexOutOfBoundsException.
        String packageName = params[0];
        String uid = params[1];
        String avatar = params[2];
        String content = params[3];
        String point = params[4];
        String gid = params[5];
        return this.host.appInfoHelper.submitComment(packageName, uid, avatar, content, point, gid);
    }
}
