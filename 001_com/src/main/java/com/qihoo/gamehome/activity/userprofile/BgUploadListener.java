/*
 * Receives the background upload result from the UploadUserBgTask started in uploadBackground.
 * onResult casts the generic result to PictureUploadResult and hands it on. Once the activity is
 * destroyed nothing happens; a SUCCESS code posts AvatarUpdateRunnable to the UI thread, and any
 * other code shows an error toast.
 */
package com.qihoo.gamehome.activity.userprofile;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.model.PictureUploadResult;
import com.qihoo.gamehome.utils.CustomToast;

class BgUploadListener implements ResultListener {

	final UserProfileActivity activity;

	BgUploadListener(UserProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object list, boolean succ) {
		onBgUploaded((PictureUploadResult) list, succ);
	}

	public void onBgUploaded(PictureUploadResult list, boolean succ) {
		if (activity.alive) {
			// Only the result code decides the outcome; the succ flag is not read.
			if (PictureUploadResult.SUCCESS == list.code) {
				activity.runOnUiThread(new AvatarUpdateRunnable(this, list));
			} else {
				CustomToast.show(activity, R.string.account_upload_bg_errtip_file_null);
			}
		}
	}
}
