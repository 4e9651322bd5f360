/*
 * Handles the results of a nickname upload for NickNameActivity. Messages are read by what, then
 * arg1, then the NicknameUploadResult held in obj. A success result under what 0 stores the
 * nickname, shows a toast, hides the keyboard, calls GameHomeApplication.notifyActivityLogout and
 * closes the screen. Other results show a toast or inline error text. The activity is held weakly,
 * and messages that arrive after it is gone or finishing are dropped.
 */
package com.qihoo.gamehome.accountcenter;

import android.os.Handler;
import android.os.Message;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.GameHomeApplication;
import com.qihoo.gamehome.model.NicknameUploadResult;
import com.qihoo.gamehome.utils.CustomToast;

import java.lang.ref.WeakReference;

class NickNameHandler extends Handler {
    /**
     * Held weakly so that a pending message does not keep a closed activity in memory.
     */
    private WeakReference activityRef;

    public NickNameHandler(NickNameActivity activity) {
        activityRef = new WeakReference(activity);
    }

    @SuppressWarnings("incomplete-switch")
    @Override
    public void handleMessage(Message msg) {
        NickNameActivity activity = (NickNameActivity) activityRef.get();
        // Work is skipped once the activity has been collected or is finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 0:
                Object obj = msg.obj;
                switch (msg.arg1) {
                    case 2:
                        // In this branch, a message whose obj is not a NicknameUploadResult is
                        // ignored.
                        if (null != obj && obj instanceof NicknameUploadResult) {
                            NicknameUploadResult uploadResult = (NicknameUploadResult) obj;
                            switch (uploadResult) {
                                case success:
                                    activity.persistNickname();
                                    CustomToast.show(activity, uploadResult.getMessageResId());
                                    activity.hideKeyboard();
                                    GameHomeApplication.notifyActivityLogout(activity);
                                    activity.finish();
                                    break;
                                case modified_fail:
                                // These two results show a toast and leave the screen open. Every
                                // other non-success result is shown as inline error text.
                                case modified_more:
                                    CustomToast.show(activity, uploadResult.getMessageResId());
                                    break;
                                default:
                                    activity.showError(uploadResult.getMessageResId());
                                    break;
                            }
                        }
                        break;
                }
                break;
            case 1:
                Object obj2 = msg.obj;
                switch (msg.arg1) {
                    case 2:
                        // When obj is not a NicknameUploadResult, the inner break is skipped and
                        // control falls into default, which shows the generic set-nickname toast.
                        // Any arg1 other than 2 also reaches that toast.
                        if (null != obj2 && obj2 instanceof NicknameUploadResult) {
                            NicknameUploadResult uploadResult = (NicknameUploadResult) obj2;
                            switch (uploadResult) {
                                case modified_fail:
                                case modified_more:
                                    CustomToast.show(activity, uploadResult.getMessageResId());
                                    break;
                                default:
                                    activity.showError(uploadResult.getMessageResId());
                                    break;
                            }
                            break;
                        }
                    default:
                        CustomToast.show(activity, R.string.account_upload_nickname_errtip_set_nick);
                        break;
                }
                break;
        }
    }
}
