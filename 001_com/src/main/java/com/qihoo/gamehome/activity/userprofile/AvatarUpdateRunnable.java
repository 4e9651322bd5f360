/*
 * Shows the success toast, then loads the returned URL into both header background views, bgIcon
 * and bgIconLoaded, with the same default header image as placeholder. It touches views, so it
 * must run on the main thread.
 */
package com.qihoo.gamehome.activity.userprofile;

import com.qihoo.gamecenter.R;
import com.qihoo.gamehome.model.PictureUploadResult;
import com.qihoo.gamehome.utils.CustomToast;

/**
 * 上传成功后刷新头部背景图
 */
class AvatarUpdateRunnable implements Runnable {
	final BgUploadListener outer;
	final PictureUploadResult profile;

	AvatarUpdateRunnable(BgUploadListener outer, PictureUploadResult profile) {
		this.outer = outer;
		this.profile = profile;
	}

	@Override
	public void run() {
		CustomToast.show(outer.activity,
				R.string.account_upload_avatar_errtip_success);

		outer.activity.bgIcon.loadIcon(profile.url, R.drawable.userprofile_header_bg);
		outer.activity.bgIconLoaded.loadIcon(profile.url, R.drawable.userprofile_header_bg);
	}
}
