/*
 * Runs UI follow-ups for the profile activity, keyed by message what: 0 ends an avatar upload, 1
 * ends a background upload, 154 removes the refresh footer and 155 removes the no-feeds footer. It
 * uses the default Handler constructor, so messages run on the looper of the thread that created
 * it.
 */
package com.qihoo.gamehome.activity.userprofile;

import android.os.Handler;
import android.os.Message;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.accountcenter.AccountPrefs;
import com.qihoo.gamehome.model.AvatarUploadResult;
import com.qihoo.gamehome.utils.CustomToast;

class UserProfileHandler extends Handler {
	final UserProfileActivity activity;

	UserProfileHandler(UserProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 0:// 头像上传完成
		{
			Object extra = msg.obj;

			// Only arg1 equal to 1 is acted on; any other value leaves the dialog and toasts
			// untouched.
			if (1 == msg.arg1) {
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
				}

				if (extra != null && (extra instanceof AvatarUploadResult)) {
					AvatarUploadResult result = (AvatarUploadResult) extra;
					switch (result) {
					case success: {
						activity.reloadAvatarFromFile();

						// The detail string of a success result is stored as head_pic and then
						// passed to downloadBackground.
						AccountPrefs.putString2(
								activity.getApplicationContext(),
								"head_pic", result.getDetail());
						activity.downloadBackground(result.getDetail());
						CustomToast.show(activity, result.getMessageResId());
						break;
					}
					default: {
						CustomToast.show(activity, result.getMessageResId());
						break;
					}
					}
				}
			}
			break;
		}
		case 1:// 上传背景
		{
			Object extra = msg.obj;

			if (1 == msg.arg1) {
				if (activity.progressDialog != null) {
					activity.progressDialog.dismiss();
				}

				// A message that carries no AvatarUploadResult gets the file-missing toast
				// instead.
				if (extra != null && (extra instanceof AvatarUploadResult)) {
					AvatarUploadResult result = (AvatarUploadResult) extra;
					CustomToast.show(activity, result.getMessageResId());
				} else {

					// 上传的背景图为空，提示背景图不存在
					if(activity.pickType == 2){
						CustomToast.show(activity, R.string.account_upload_avatar_errtip_file_null);
					}else{
						CustomToast.show(activity, R.string.account_upload_avatar_errtip_file_null);
					}
				}
			}
			break;
		}
		case 154: {
			activity.removeRefreshFooter();
			break;
		}
		case 155: {
			activity.removeNoFeedsFooter();
			break;
		}
		}
	}
}
