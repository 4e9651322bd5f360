/*
 * Click handler for a game or app row: it launches the package when it is installed on the device,
 * and otherwise asks the profile activity to open the detail page for the same AccountInfo.
 */
package com.qihoo.gamehome.activity.userprofile;

import android.view.View;

import com.qihoo.gamehome.model.AccountInfo;
import com.qihoo.gamehome.utils.AppUtils;

 /**
* 游戏/应用item点击监听器：已安装则启动，否则打开详情.
*/
 class ActionItemClickListener implements View.OnClickListener {
	final ActionItemHolder holder;
	final AccountInfo item;

	ActionItemClickListener(ActionItemHolder holder, AccountInfo item) {
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		String packageName = this.item.packageName;
		// The installed check runs at click time, so a package installed after the row was bound
		// launches directly.
		if (AppUtils.isPackageInstalled(this.holder.activity, packageName)) {
			AppUtils.launchApp(this.holder.activity, packageName);
		} else {
			this.holder.activity.openDetail(item);
		}
	}
}
