/*
 * Sends feedback through FeedbackSubmitter: before the send it shows a cancelable progress dialog
 * on the feedback screen, and afterwards it either reports success or shows the returned failure
 * message.
 */
package com.qihoo.gamehome.activity;

import android.app.ProgressDialog;
import android.content.Context;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.supports.FeedbackResult;
import com.qihoo.gamehome.supports.FeedbackSubmitter;

/**
 * 发送意见反馈任务。
 */
class FeedBackSendTask extends FeedbackSubmitter {

    /**
     * Holds the feedback screen, despite the name; that screen owns the progress dialog and the
     * result handlers.
     */
    final FeedBackActivity task;

    FeedBackSendTask(FeedBackActivity task, Context context) {
        super(context);
        this.task = task;
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((FeedbackResult) result);
    }

    /**
     * 处理发送结果：成功时通知界面，失败时提示错误信息
     * 
     * @param result
     */
    protected void handleResult(FeedbackResult result) {
        if (result.success) {
            // submit success
            task.onSubmitSuccess();
        } else {
            task.showFailure(result.message);
        }
    }

    @Override
    protected void onPreExecute() {
        // The dialog is stored on the activity so the timeout runnable can cancel it; cancelling
        // it also cancels this task through FeedBackCancelListener.
        task.progressDialog = new ProgressDialog(task);
        task.progressDialog.setMessage(task.getString(R.string.feedback_send));
        task.progressDialog.setOnCancelListener(new FeedBackCancelListener(this));
        task.progressDialog.show();
        super.onPreExecute();
    }

}
