/*
 * Main-thread handler for the account screen's avatar upload results. It holds the activity only
 * through a weak reference, so queued messages do not keep it alive, and they are dropped once it
 * is collected. Messages with what 0 or 1 and arg1 equal to 1 dismiss the progress dialog and show
 * a toast taken from the AvatarUploadResult in obj.
 */
package com.qihoo.gamehome.activity;

import android.os.Handler;
import android.os.Message;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.model.AvatarUploadResult;
import com.qihoo.gamehome.utils.CustomToast;

import java.lang.ref.WeakReference;

class AccountManagerHandler extends Handler {
	public AccountManagerHandler(AccountManagerActivity activity) {
		activityRef = new WeakReference(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		// This is null once the activity has been garbage collected, and the message is then
		// dropped.
		AccountManagerActivity activity = (AccountManagerActivity) activityRef.get();

		if (activity != null) {
			switch (msg.what) {

			// For what 0, only arg1 equal to 1 is handled.
			case 0:
				Object result = msg.obj;
				switch (msg.arg1) {

				case 1:
					if (activity.progressDialog != null) {
						activity.progressDialog.dismiss();
					}
					// A missing or wrongly typed result stops here, after the dialog is dismissed,
					// with no toast.
					if ((result == null)
							|| (!(result instanceof AvatarUploadResult))) {
						break;
					}
					AvatarUploadResult uploadResult = (AvatarUploadResult) result;

					switch (uploadResult) {
					// On success, the detail string is saved as head_pic in AccountPrefs and
					// loaded into the avatar before the success toast is shown.
					case success:
						activity.refreshAvatar();
						AccountPrefs.putString2(
								activity.getApplicationContext(), "head_pic",
								uploadResult.getDetail());
						activity.loadHeadPic(uploadResult.getDetail());
						CustomToast.show(activity,
								uploadResult.getMessageResId());
						break;

					default:
						CustomToast.show(activity,
								uploadResult.getMessageResId());
					}
					break;
				}
				break;
			// For what 1, only a toast is shown, and a missing or wrongly typed obj gets the
			// file-null error tip.
			case 1:

				Object result1 = msg.obj;
				switch (msg.arg1) {

				case 1:
					if (activity.progressDialog != null) {
						activity.progressDialog.dismiss();
					}
					if ((result1 != null)
							&& (result1 instanceof AvatarUploadResult)) {
						AvatarUploadResult uploadResult = (AvatarUploadResult) result1;
						CustomToast.show(activity,
								uploadResult.getMessageResId());
					} else {
						CustomToast
								.show(activity,
										R.string.account_upload_avatar_errtip_file_null);
					}
				}
				break;
			}

		}
	}

	private WeakReference activityRef;
}
