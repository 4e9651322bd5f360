/*
 * Queries the user's comment or grade type for an app in the background and reports the outcome
 * through a progress dialog and toasts. loadInfo calls queryCommentType with a uid and an avatar.
 * onStart, onResult and onCancelled show or dismiss a ProgressDialog this class creates itself.
 * The showProgress flag starts true and is replaced by whatever onFinished receives; it decides
 * whether the dialog and all toasts appear, so with it false the query is silent. Cancelling the
 * dialog runs CancelListener2, which calls onCancelled and sets the cancel flag, so a late result
 * is ignored.
 */
package com.qihoo.gamehome.activity.detail;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.appinfo.comment.CommentResult;
import com.qihoo.gamehome.async.AppInfoCallback;
import com.qihoo.gamehome.utils.CustomToast;

import java.util.concurrent.atomic.AtomicBoolean;

class GradeCallback implements AppInfoCallback {
    final AppDetailFragment host;
    private AtomicBoolean cancelled;
    private ProgressDialog progressDialog;
    private boolean showProgress;
    private DialogInterface.OnCancelListener cancelListener;

    GradeCallback(AppDetailFragment host) {
        this.host = host;
        this.cancelled = new AtomicBoolean(false);
        this.progressDialog = null;
        this.showProgress = true;
        this.cancelListener = new CancelListener2(this);
    }

    @Override
    public void onStart() {
        if (this.showProgress) {
            showProgressDialog();
        }
    }

    @Override
    public void onResult(CommentResult result) {
        if (this.showProgress) {
            dismissProgressDialog();
        }
        // After a cancel the result is not read at all. With showProgress false, no toast is shown
        // for any code.
        if (!this.cancelled.get()) {
            int errorCode = (Integer) result.getCode();
            String e = (String) result.getMessage();
            if (errorCode == 0) {
                if (this.showProgress) {
                    CustomToast.show(this.host.activity, R.string.commit_grade_successful, 3000L);
                }
            } else if (this.showProgress) {
                // A failure message starting with "poll" selects the too-many toast; a null
                // message or any other text gives the generic failure toast. For example, code 1
                // with message "poll limit" shows commit_grade_too_many.
                if (e == null || !e.startsWith("poll")) {
                    StringBuffer sb = new StringBuffer();
                    sb.append(this.host.getString(R.string.commit_grade_failed));
                    CustomToast.show(this.host.activity, sb.toString(), 3000L);
                    return;
                }
                CustomToast.show(this.host.activity, R.string.commit_grade_too_many, 3000L);
            }
        }
    }

    @Override
    public void onCancelled() {
        if (this.showProgress) {
            dismissProgressDialog();
        }
        this.cancelled.compareAndSet(false, true);
    }

    @Override
    public CommentResult loadInfo(String... params) {
        String uid = params[0];
        String avatar = params[1];
        return this.host.appInfoHelper.queryCommentType(uid, avatar);
    }

    private void showProgressDialog() {
        // A new dialog is created on each call and the field is overwritten, so
        // dismissProgressDialog closes only the latest one.
        this.progressDialog = new ProgressDialog(this.host.activity);
        this.progressDialog.setMessage(this.host.getString(R.string.send_comment));
        this.progressDialog.setOnCancelListener(this.cancelListener);
        this.progressDialog.show();
    }

    private void dismissProgressDialog() {
        // Any exception from dismiss is printed and swallowed. In that case progressDialog keeps
        // its reference, because the null assignment is skipped.
        try {
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinished(boolean result) {
        this.showProgress = result;
    }
}
